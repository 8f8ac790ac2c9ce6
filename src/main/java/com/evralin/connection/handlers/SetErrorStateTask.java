/*
 * Stores the localized wrong-deletion-code prompt as the manager's message, the text that
 * SendNotificationTask and ShowStatusTask later show.
 */
package com.evralin.connection.handlers;

import com.evralin.strings.LocalizedStrings;

class SetErrorStateTask implements Runnable {
	private final ConnectionManager manager;

	SetErrorStateTask(ConnectionManager sm) {
		this.manager = sm;
	}

	public void run() {
		ConnectionManager.setMessage(manager, LocalizedStrings.getAccountDeletionCodeWrongPleaseReenter());
	}
}
