package com.evralin.connection.handlers;

/**
 * Marks the credentials as pending.
 */
class SetLastAttemptTask implements Runnable {
	private final LoginFlow flow;
	private final Credentials credentials;

	SetLastAttemptTask(LoginFlow sm, Credentials credentials2) {
		this.flow = sm;
		credentials = credentials2;
	}

	public void run() {
		credentials.setState(credentials.STATE_PENDING);
	}
}
