package com.evralin.connection.handlers;

/**
 * Tells the credentials that device authorization needs their password again.
 */
class SetLastAttemptTask implements Runnable {
	private final LoginFlow flow;
	private final Credentials credentials;

	SetLastAttemptTask(LoginFlow sm, Credentials credentials2) {
		this.flow = sm;
		credentials = credentials2;
	}

	public void run() {
		credentials.transition(credentials.evtAuthDeviceNoCredentials);
	}
}
