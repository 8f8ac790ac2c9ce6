package com.evralin.connection.handlers;

/**
 * Ends the request's progress, its answer being in, and shows the manager's status text as a message.
 */
class ShowStatusTask implements Runnable {
	private final ConnectionManager manager;

	ShowStatusTask(ConnectionManager sm) {
		this.manager = sm;
	}

	public void run() {
		// Left queued, the progress would keep a dialog asked for at the same time stamp from
		// showing (TaskQueue keeps the older entry on a tie).
		ConnectionManager.hideProgress(manager);
		manager.dialogs.queueText(ConnectionManager.getMessage(manager));
	}
}
