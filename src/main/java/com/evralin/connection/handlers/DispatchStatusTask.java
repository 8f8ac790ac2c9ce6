/*
 * Reports an account deletion outcome from manager.errorCode. Only code 8 fires a too-often
 * failure message. A RegistrationStatusMessage is then fired for every code.
 */
package com.evralin.connection.handlers;

import com.evralin.strings.LocalizedStrings;

class DispatchStatusTask implements Runnable {
	private final ConnectionManager manager;

	DispatchStatusTask(ConnectionManager sm) {
		this.manager = sm;
	}

	public void run() {

		switch (manager.errorCode) {
		case 8:
			String tmp = LocalizedStrings.getAccountDeletionFailed();
			// The detail is filled with the settings' last-update hours and the session's account
			// name.
			String detail = LocalizedStrings.formatAccountDeletionTooOften(
				manager.application.getSettingsManager().getLastUpdateHours(),
				ConnectionManager.getSession(manager).getAccountName());
			manager.fire(new ProvisioningFailedMessage(tmp, detail));
			break;

		}

		manager.fire(new RegistrationStatusMessage(manager.errorCode, manager.getCurrentUser()));
	}
}
