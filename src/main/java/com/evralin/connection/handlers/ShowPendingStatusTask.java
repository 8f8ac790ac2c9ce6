package com.evralin.connection.handlers;

/**
 * Ends the request's progress and shows the status text; it matches ShowStatusTask.
 */
class ShowPendingStatusTask implements Runnable {
	private final ConnectionManager manager;

	ShowPendingStatusTask(ConnectionManager sm) {
		this.manager = sm;
	}

	public void run() {
		// Left queued, the progress would keep a dialog asked for at the same time stamp from
		// showing (TaskQueue keeps the older entry on a tie).
		ConnectionManager.hideProgress(manager);
		manager.dialogs.queueText(ConnectionManager.getMessage(manager));
	}
}
