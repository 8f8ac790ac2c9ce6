/*
 * Sends the secondary password, then opens a connecting-to-server status dialog answered to
 * manager.idleState and keeps its token as the manager's progress id.
 */
package com.evralin.connection.handlers;

import com.evralin.security.CipherException;
import com.evralin.strings.LocalizedStrings;

/**
 * Same steps as RetrySetupTask, but sends the entered deletion code.
 */
class RetryConnectTask implements Runnable {
	private final ConnectionManager manager;

	RetryConnectTask(ConnectionManager sm) {
		this.manager = sm;
	}

	public void run() {

		try {
			manager.sendSecondaryPassword();

			// The dialog is requested only after the send returns. If the send throws, the
			// progress id keeps its old value and the failure event goes to the state machine.
			int token = manager.dialogs.requestStatus(LocalizedStrings.getConnectingToServer(), manager.idleState);
			ConnectionManager.setProgressId(manager, token);

		} catch (CipherException e) {
			e.printStackTrace();
			manager.stateMachine.processSignal(ConnectionManager.getFailureEvent(manager));
		}
	}
}
