package com.evralin.connection.handlers;

/**
 * Shows the status text; it matches ShowStatusTask.
 */
class ShowPendingStatusTask implements Runnable {
	private final ConnectionManager manager;

	ShowPendingStatusTask(ConnectionManager sm) {
		this.manager = sm;
	}

	public void run() {
		manager.dialogs.queueText(ConnectionManager.getMessage(manager));
	}
}
