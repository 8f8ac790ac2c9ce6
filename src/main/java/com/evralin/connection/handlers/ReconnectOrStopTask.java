/*
 * Resends whichever request the manager's password-reset flag selects: activation for the current
 * user when the flag is set, otherwise a fresh registration.
 */
package com.evralin.connection.handlers;

class ReconnectOrStopTask implements Runnable {
	private final ConnectionManager manager;

	ReconnectOrStopTask(ConnectionManager sm) {
		this.manager = sm;
	}

	public void run() {
		if (ConnectionManager.isPasswordReset(manager)) {
			manager.sendActivation(manager.getCurrentUser());
		} else {
			manager.sendRegistration();
		}
	}
}
