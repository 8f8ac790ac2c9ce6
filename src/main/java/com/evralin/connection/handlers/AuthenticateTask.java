package com.evralin.connection.handlers;

import com.evralin.security.CipherException;

/**
 * Saves the credentials; a CipherException fires the error event.
 */
class AuthenticateTask implements Runnable {
	private final LoginFlow flow;
	private final Credentials credentials;

	AuthenticateTask(LoginFlow sm, Credentials credentials2) {
		this.flow = sm;
		credentials = credentials2;
	}

	public void run() {
		try {
			credentials.save(true);
		} catch (CipherException e) {
			e.printStackTrace();
			LoginFlow.getStateMachine(flow).processSignal(LoginFlow.errorEvent(flow));
		}
	}
}
