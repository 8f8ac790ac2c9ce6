/*
 * Hides the progress dialog, then asks the user to confirm deletion of the account, naming the
 * application in the question and offering Delete and Cancel.
 */
package com.evralin.connection.handlers;

import com.evralin.strings.LocalizedStrings;

class ShowWarningTask implements Runnable {
	private final ConnectionManager manager;


	ShowWarningTask(ConnectionManager sm) {
		this.manager = sm;
	}

	public void run() {

		// The progress is hidden first so that it is gone before the question appears.
		ConnectionManager.hideProgress(manager);

		String message = LocalizedStrings.formatYourAccountWillBeDeletedQuestion(LocalizedStrings.getApplicationName());
		// manager.idleState receives the button choice, so it decides whether deletion goes ahead.
		manager.dialogs.sendRequest(LocalizedStrings.getAccountDeletion(), message, LocalizedStrings.getDeleteString(), LocalizedStrings.getCancel(), manager.idleState);
	}
}
