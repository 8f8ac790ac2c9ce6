package com.evralin.connection.handlers;

import com.evralin.strings.LocalizedStrings;

/**
 * Finishes deletion: saves the login name, clears remembered credentials, logs out and confirms.
 */
class SaveLoginTask implements Runnable {
	private final ConnectionManager manager;

	SaveLoginTask(ConnectionManager sm) {
		this.manager = sm;
	}

	public void run() {
		// The login name is read from the credentials before the profile logs out.
		ConnectionManager.setLoginName(manager, manager.getCredentials().toString());
		// Clears the remembered state for all credentials, since this is a static call.
		Credentials.setRemembered(false);
		ConnectionManager.getProfile(manager).logout();
		manager.dialogs.sendRequest(LocalizedStrings.getAccountDeletion(), LocalizedStrings.formatAccountDeletionOk(LocalizedStrings.getApplicationName()), LocalizedStrings.getOk(), null,
				null);

		// The pending event fires only when the socket is already disconnected.
		if (!manager.socket.isConnected()) {
			manager.handle(manager.pendingEvent);
		}
	}
}
