package com.evralin.connection.handlers;

/**
 * Shows the manager's status text as a message.
 */
class ShowStatusTask implements Runnable {
	private final ConnectionManager manager;

	ShowStatusTask(ConnectionManager sm) {
		this.manager = sm;
	}

	public void run() {
		manager.dialogs.queueText(ConnectionManager.getMessage(manager));
	}
}
