package com.evralin.connection.handlers;

import com.evralin.security.CipherException;
import com.evralin.strings.LocalizedStrings;

/**
 * Sends the unregister code request and keeps the id of the connecting progress dialog.
 */
class RetrySetupTask implements Runnable {
	private final ConnectionManager manager;

	RetrySetupTask(ConnectionManager sm) {
		this.manager = sm;
	}

	public void run() {
		try {
			manager.sendPasswordReset();

			int token = manager.dialogs.requestStatus(LocalizedStrings.getConnectingToServer(), manager.idleState);
			// Not reached if sending throws, so no token is stored on failure.
			ConnectionManager.setProgressId(manager, token);

		} catch (CipherException e) {
			// A CipherException is routed to the failure event instead of propagating.
			e.printStackTrace();
			manager.stateMachine.processSignal(ConnectionManager.getFailureEvent(manager));
		}
	}
}
