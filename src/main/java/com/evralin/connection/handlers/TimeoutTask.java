/*
 * Handles a missing server reply: logs it, drops the connection, signals the owner's timeout
 * state, and only then queues a connection-failed text for the user.
 */
package com.evralin.connection.handlers;

import com.evralin.strings.LocalizedStrings;

class TimeoutTask implements Runnable{

	private final Credentials owner;

	TimeoutTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		Credentials.getLogger().debug("Timeout while waiting for server reply"); //$NON-NLS-1$
		Credentials.getNetworkConnection(owner).dropConnection();
		owner.stateMachine.processSignal(owner.timeoutState);
		owner.dialogs.queueText(LocalizedStrings.getConnectionToServerFailed());
	}
}
