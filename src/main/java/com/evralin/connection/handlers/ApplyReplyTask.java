package com.evralin.connection.handlers;

/**
 * Copies the session token into the account token; ApplyResultTask writes the session token
 * instead.
 */
class ApplyReplyTask implements Runnable {
	private final ConnectionManager manager;

	ApplyReplyTask(ConnectionManager sm) {
		this.manager = sm;
	}

	public void run() {
		ConnectionManager.setEncryptedPassword(manager, manager.passwordState.firstPart);
	}
}
