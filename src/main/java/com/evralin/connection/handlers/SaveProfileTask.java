package com.evralin.connection.handlers;

import com.evralin.strings.LocalizedStrings;

/**
 * Tells the credentials that device authorization succeeded, clears them, then reports it.
 */
class SaveProfileTask implements Runnable {
	private final LoginFlow flow;
	private final Credentials credentials;

	SaveProfileTask(LoginFlow sm, Credentials credentials2) {
		this.flow = sm;
		credentials = credentials2;
	}

	public void run() {
		credentials.transition(credentials.evtAuthDeviceOk);
		// Clear runs after the success is signalled.
		Credentials.callClearPasswordIfNotKept(credentials);

		LoginFlow.getDialogs(flow).queueText(LocalizedStrings.getDeviceActivationSuccessful());
	}
}
