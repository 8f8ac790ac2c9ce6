/*
 * Compares the manager's secret password, which ApplyResultTask fills from the typed text, with
 * the current user's address. A match sends the positive state; a mismatch shows a wrong-number
 * dialog, then sends the negative state.
 */
package com.evralin.connection.handlers;

import com.evralin.strings.LocalizedStrings;

class VerifyTokenTask implements Runnable {
	private final ConnectionManager manager;

	VerifyTokenTask(ConnectionManager sm) {
		this.manager = sm;
	}

	public void run() {
		String token = ConnectionManager.getSecretPassword(manager);
		// The match is exact, so extra spaces make it fail, and a null secret throws here.
		boolean valid = token.equals(manager.getCurrentUser().getAddress());
		if (valid) {
			manager.stateMachine.processSignal(manager.positiveState);
		} else {
			manager.dialogs.sendRequest(LocalizedStrings.getAccountDeletion(), LocalizedStrings.getWrongPhoneNumber(), LocalizedStrings.getOk(), null, null);
			manager.stateMachine.processSignal(manager.negativeState);
		}
	}
}
