package com.evralin.connection.handlers;

/**
 * Restores the login-holder state and then disconnects.
 */
class ResetAndDisconnectTask implements Runnable {

	private final Credentials owner;

	ResetAndDisconnectTask(Credentials owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// The state is set before the disconnect, so disconnect handling sees the restored state.
		Credentials.setCurrentState(owner, Credentials.getState(owner).loginHolder.value);
		Credentials.getNetworkConnection(owner).disconnect();
	}
}
