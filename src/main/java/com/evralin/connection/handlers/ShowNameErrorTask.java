/*
 * Does exactly what ShowBadNameTask does: an account-deletion-failed dialog with the mode
 * description and a single OK button.
 */
package com.evralin.connection.handlers;

import com.evralin.strings.LocalizedStrings;

class ShowNameErrorTask implements Runnable {
	private final ConnectionManager manager;

	ShowNameErrorTask(ConnectionManager sm) {
		this.manager = sm;
	}

	public void run() {
		manager.dialogs.sendRequest(LocalizedStrings.getAccountDeletionFailed(), ConnectionManager.getModeDescription(manager), LocalizedStrings.getOk(), null, null);
	}
}
