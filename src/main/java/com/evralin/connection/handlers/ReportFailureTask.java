/*
 * Hides the manager's progress dialog, then shows an account-deletion-failed message naming the
 * application. The dialog has only an OK button and no listener for the answer.
 */
package com.evralin.connection.handlers;

import com.evralin.strings.LocalizedStrings;

class ReportFailureTask implements Runnable {
	private final ConnectionManager manager;

	ReportFailureTask(ConnectionManager sm) {
		this.manager = sm;
	}

	public void run() {

		ConnectionManager.hideProgress(manager);

		manager.dialogs.sendRequest(LocalizedStrings.getAccountDeletionFailed(), LocalizedStrings.formatAccountDeletionError(LocalizedStrings.getApplicationName()), LocalizedStrings.getOk(),
				null, null);
	}
}
