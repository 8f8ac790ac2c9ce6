package com.evralin.connection.handlers;

/**
 * Copies the current session token into the manager's session token.
 */
class ApplyResultTask implements Runnable {
	private final ConnectionManager manager;

	ApplyResultTask(ConnectionManager sm) {
		this.manager = sm;
	}

	public void run() {
		// Fails with a NullPointerException if session or sessionData is not yet set.
		ConnectionManager.setSecretPassword(manager, manager.passwordState.firstPart);
	}
}
