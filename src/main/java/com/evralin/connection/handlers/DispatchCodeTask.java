/*
 * Reports a registration failure from manager.errorCode. Codes 4, 5, 6, 8 and 9 first fire a
 * ProvisioningFailedMessage with a matching detail. Every code then fires a
 * RegistrationStatusMessage carrying the code and the current user.
 */
package com.evralin.connection.handlers;

import com.evralin.strings.LocalizedStrings;

class DispatchCodeTask implements Runnable {
	private final ConnectionManager manager;

	DispatchCodeTask(ConnectionManager sm) {
		this.manager = sm;
	}

	public void run() {

		String titleK = LocalizedStrings.getRegistrationFailed();

		String title = titleK;
		String detail;
		// Any other code, for example 7, skips the failure message, so only the status message
		// below is fired.
		switch (manager.errorCode) {
		case 4:
			detail = LocalizedStrings.getRegistrationNotAllowed();
			manager.fire(new ProvisioningFailedMessage(title, detail));
			break;
		case 5:
			detail = LocalizedStrings.getRegistrationNotAllowed();
			manager.fire(new ProvisioningFailedMessage(title, detail));
			break;
		case 6:
			detail = LocalizedStrings.getRegistrationFailed();
			manager.fire(new ProvisioningFailedMessage(title, detail));
			break;
		case 8:
			title = LocalizedStrings.getRegistrationFailed();
			// Code 8 takes its detail from the manager's password text instead of a fixed
			// localized string.
			detail = ConnectionManager.getPasswordText(manager);
			manager.fire(new ProvisioningFailedMessage(title, detail));
			break;
		case 9:
			title = LocalizedStrings.getRegistrationFailed();


			detail = LocalizedStrings.getUserDoesNotExist();
			manager.fire(new ProvisioningFailedMessage(title, detail));
			break;
		}

		manager.fire(new RegistrationStatusMessage(manager.errorCode, manager.getCurrentUser()));
	}
}
