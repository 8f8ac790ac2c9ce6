/*
 * Does what SendAlertTask does, but queues the manager's message text with the number 7 instead.
 */
package com.evralin.connection.handlers;

class SendNotificationTask implements Runnable {
	private final ConnectionManager manager;

	SendNotificationTask(ConnectionManager sm) {
		this.manager = sm;
	}

	public void run() {
		ScheduledMessage msg = new ScheduledMessage(ConnectionManager.getMessage(manager) , 7);
		manager.dialogs.queueRequest(msg, manager.idleState);
	}
}
