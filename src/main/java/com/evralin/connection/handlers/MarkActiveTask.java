/*
 * Sets the manager's password-reset flag, which ReconnectOrStopTask reads to choose activation
 * over registration.
 */
package com.evralin.connection.handlers;

class MarkActiveTask implements Runnable {
	private final ConnectionManager manager;

	MarkActiveTask(ConnectionManager sm) {
		this.manager = sm;
	}

	public void run() {
		ConnectionManager.setPasswordReset(manager, true);
	}
}
