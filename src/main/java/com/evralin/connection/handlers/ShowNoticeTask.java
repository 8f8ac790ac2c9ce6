/*
 * Shows the account-deletion-already-pending dialog with Retry and Enter code buttons. Unlike the
 * error dialogs, it passes a listener for the user's answer.
 */
package com.evralin.connection.handlers;

import com.evralin.strings.LocalizedStrings;

class ShowNoticeTask implements Runnable {
	private final ConnectionManager manager;

	ShowNoticeTask(ConnectionManager sm) {
		this.manager = sm;
	}

	public void run() {
		// manager.idleState handles the button choice.
		manager.dialogs.sendRequest(LocalizedStrings.getAccountDeletionAlreadyPendingTitle(), LocalizedStrings.getAccountDeletionAlreadyPending(), LocalizedStrings.getRetry(), LocalizedStrings.getEnterCode(), manager.idleState);
	}
}
