package com.evralin.connection.handlers;

/**
 * Keeps the account deletion code the user typed (the dialog's entered key), which
 * sendSecondaryPassword hashes; ApplyResultTask keeps the typed phone number instead.
 */
class ApplyReplyTask implements Runnable {
	private final ConnectionManager manager;

	ApplyReplyTask(ConnectionManager sm) {
		this.manager = sm;
	}

	public void run() {
		ConnectionManager.setEncryptedPassword(manager, manager.passwordState.key.getPassword());
	}
}
