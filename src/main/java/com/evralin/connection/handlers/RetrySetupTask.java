package com.evralin.connection.handlers;

import com.evralin.security.CipherException;
import com.evralin.strings.LocalizedStrings;

/**
 * Prepares a session and stores the token returned by the connecting dialog.
 */
class RetrySetupTask implements Runnable {
	private final ConnectionManager manager;

	RetrySetupTask(ConnectionManager sm) {
		this.manager = sm;
	}

	public void run() {
		try {
			manager.prepareSession();

			String token = manager.dialogs.show(LocalizedStrings.getConnectingToServer(), manager.owner);
			// Not reached if prepareSession throws, so no token is stored on failure.
			ConnectionManager.setSessionToken(manager, token);

		} catch (CipherException e) {
			// A CipherException is routed to the failure event instead of propagating.
			e.printStackTrace();
			manager.stateMachine.processSignal(ConnectionManager.getFailureEvent(manager));
		}
	}
}
