package com.evralin.connection.handlers;

import com.evralin.strings.LocalizedStrings;

/**
 * Compares the typed name with the profile login and fires the confirmed event or the failed
 * event.
 */
class VerifyTokenTask implements Runnable {
	private final ConnectionManager manager;

	VerifyTokenTask(ConnectionManager sm) {
		this.manager = sm;
	}

	public void run() {
		String token = ConnectionManager.getTypedName(manager);
		// The match is exact and case-sensitive. A null typed name throws instead of counting as a
		// mismatch.
		boolean valid = token.equals(ConnectionManager.getProfile(manager).getLogin().toString());
		if (valid) {
			manager.stateMachine.processSignal(manager.confirmedEvent);
		} else {
			// The mismatch dialog is shown before the failed event is handled.
			manager.dialogs.sendRequest(LocalizedStrings.getConfirmationMismatchTitle(), LocalizedStrings.getWrongPhoneNumber(), LocalizedStrings.getOk(), null, null);
			manager.stateMachine.processSignal(manager.failedEvent);
		}
	}
}
