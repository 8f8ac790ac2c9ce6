/*
 * Runnable that asks the shared Credentials to send a login request with the flag true. If
 * encryption fails, it prints the stack trace and sends LoginFlow's server-process-failed signal
 * to the flow's state machine.
 */
package com.evralin.connection.handlers;

import com.evralin.security.CipherException;

/**
 * Sends the login request; a CipherException fails the process.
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
			credentials.sendLoginRequest(true);
		} catch (CipherException e) {
			e.printStackTrace();
			LoginFlow.getStateMachine(flow).processSignal(LoginFlow.getServerProcessFailed(flow));
		}
	}
}
