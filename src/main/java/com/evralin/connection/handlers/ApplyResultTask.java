package com.evralin.connection.handlers;

/**
 * Keeps the phone number the user typed to confirm the account deletion, for VerifyTokenTask.
 */
class ApplyResultTask implements Runnable {
	private final ConnectionManager manager;

	ApplyResultTask(ConnectionManager sm) {
		this.manager = sm;
	}

	public void run() {
		// The dialog sends the typed text as the entered key.
		ConnectionManager.setSecretPassword(manager, manager.passwordState.key.getPassword());
	}
}
