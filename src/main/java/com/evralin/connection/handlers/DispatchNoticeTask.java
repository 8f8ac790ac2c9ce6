/*
 * Fires a registration-failed ProvisioningFailedMessage whose detail says the service could not be
 * contacted, with the application name formatted into the localized text.
 */
package com.evralin.connection.handlers;

import com.evralin.strings.LocalizedStrings;

class DispatchNoticeTask implements Runnable {
	private final ConnectionManager manager;

	DispatchNoticeTask(ConnectionManager sm) {
		this.manager = sm;
	}

	public void run() {
		String title = LocalizedStrings.getRegistrationFailed();
		String detail = LocalizedStrings.formatServiceCouldNotBeContacted(LocalizedStrings.getApplicationName());
		manager.fire(new ProvisioningFailedMessage(title, detail));
	}
}
