package com.evralin.connection.handlers;

import com.evralin.security.CipherException;

/**
 * Sets a fixed password when a login exists; otherwise fires the login event.
 */
class LoginCheckTask implements Runnable {
	private final LoginFlow flow;
	private final Credentials credentials;

	LoginCheckTask(LoginFlow sm, Credentials credentials2) {
		this.flow = sm;
		credentials = credentials2;
	}

	public void run() {
		if (credentials.hasLogin()) {
			try {
				credentials.setPassword("tooyei");
			} catch (CipherException e) {
				e.printStackTrace();
				LoginFlow.getStateMachine(flow).processSignal(LoginFlow.errorEvent(flow));
			}
		} else {
			LoginFlow.getStateMachine(flow).processSignal(LoginFlow.loginEvent(flow));
		}
	}
}
