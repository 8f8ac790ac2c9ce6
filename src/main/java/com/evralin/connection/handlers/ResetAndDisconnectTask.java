package com.evralin.connection.handlers;

/**
 * Takes the password key with which the local storage became accessible, then disconnects.
 */
class ResetAndDisconnectTask implements Runnable {

	private final Credentials owner;

	ResetAndDisconnectTask(Credentials owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// The password is set before the disconnect, so disconnect handling sees the new password.
		Credentials.setPasswordField(owner, Credentials.getStateHelperField(owner).storageAccessibleFlag.key);
		Credentials.getNetworkConnection(owner).disconnect();
	}
}
