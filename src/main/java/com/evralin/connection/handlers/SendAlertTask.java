/*
 * Queues the manager's secondary-password text as a ScheduledMessage with the number 6, with
 * manager.idleState receiving the answer.
 */
package com.evralin.connection.handlers;

class SendAlertTask implements Runnable {
	private final ConnectionManager manager;

	SendAlertTask(ConnectionManager sm) {
		this.manager = sm;
	}

	public void run() {
		ScheduledMessage msg = new ScheduledMessage(ConnectionManager.getSecondaryPasswordText(manager), 6);
		manager.dialogs.queueRequest(msg, manager.idleState);
	}
}
