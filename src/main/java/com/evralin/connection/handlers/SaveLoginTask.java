package com.evralin.connection.handlers;

import com.evralin.strings.LocalizedStrings;

/**
 * Finishes deletion: keeps the account's storage name, clears remembered credentials, logs out and confirms.
 */
class SaveLoginTask implements Runnable {
	private final ConnectionManager manager;

	SaveLoginTask(ConnectionManager sm) {
		this.manager = sm;
	}

	public void run() {
		// The storage name is taken from the account before the session logs out.
		ConnectionManager.setPendingFileName(manager, manager.getCurrentUser().toString());
		// Clears the stored password, since this is a static call.
		Credentials.clearPassword();
		ConnectionManager.getSession(manager).requestLogout();
		manager.dialogs.sendRequest(LocalizedStrings.getAccountDeletion(), LocalizedStrings.formatAccountDeletionOk(LocalizedStrings.getApplicationName()), LocalizedStrings.getOk(), null,
				null);

		// The pending file is cleared here only when the socket is already disconnected.
		if (!manager.connection.isConnected()) {
			manager.clearPendingFile();
		}
	}
}
