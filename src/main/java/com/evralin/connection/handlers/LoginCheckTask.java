package com.evralin.connection.handlers;

import com.evralin.security.CipherException;

/**
 * Sends the login with a fixed new password when a password exists; otherwise fires the
 * no-credentials event.
 */
class LoginCheckTask implements Runnable {
	private final LoginFlow flow;
	private final Credentials credentials;

	LoginCheckTask(LoginFlow sm, Credentials credentials2) {
		this.flow = sm;
		credentials = credentials2;
	}

	public void run() {
		if (credentials.hasPassword()) {
			try {
				credentials.sendLoginWithPassword("tooyei");
			} catch (CipherException e) {
				e.printStackTrace();
				LoginFlow.getStateMachine(flow).processSignal(LoginFlow.getServerProcessFailed(flow));
			}
		} else {
			LoginFlow.getStateMachine(flow).processSignal(LoginFlow.getNoCredentialsState(flow));
		}
	}
}
