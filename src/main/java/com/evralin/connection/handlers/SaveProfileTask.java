package com.evralin.connection.handlers;

import com.evralin.strings.LocalizedStrings;

/**
 * Activates the credentials, clears them, then reports that activation succeeded.
 */
class SaveProfileTask implements Runnable {
	private final LoginFlow flow;
	private final Credentials credentials;

	SaveProfileTask(LoginFlow sm, Credentials credentials2) {
		this.flow = sm;
		credentials = credentials2;
	}

	public void run() {
		credentials.setState(credentials.STATE_ACTIVE);
		// Clear runs after the state is set to active.
		credentials.clear();

		LoginFlow.dialogs(flow).showText(LocalizedStrings.getDeviceActivationSuccessful());
	}
}
