/*
 * Shows an account-deletion-failed dialog whose text is the manager's mode description, with only
 * an OK button and no answer listener.
 */
package com.evralin.connection.handlers;

import com.evralin.strings.LocalizedStrings;

class ShowBadNameTask implements Runnable {
	private final ConnectionManager manager;

	ShowBadNameTask(ConnectionManager sm) {
		this.manager = sm;
	}

	public void run() {
		manager.dialogs.sendRequest(LocalizedStrings.getAccountDeletionFailed(), ConnectionManager.getModeDescription(manager), LocalizedStrings.getOk(), null, null);
	}
}
