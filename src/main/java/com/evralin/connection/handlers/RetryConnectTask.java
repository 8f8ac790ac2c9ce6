package com.evralin.connection.handlers;

import com.evralin.security.CipherException;
import com.evralin.strings.LocalizedStrings;

/**
 * Same steps as RetrySetupTask, but calls prepareSessionRetry.
 */
class RetryConnectTask implements Runnable {
	private final ConnectionManager manager;

	RetryConnectTask(ConnectionManager sm) {
		this.manager = sm;
	}

	public void run() {

		try {
			manager.prepareSessionRetry();

			String token = manager.dialogs.show(LocalizedStrings.getConnectingToServer(), manager.owner);
			ConnectionManager.setSessionToken(manager, token);

		} catch (CipherException e) {
			e.printStackTrace();
			manager.stateMachine.processSignal(ConnectionManager.getFailureEvent(manager));
		}
	}
}
