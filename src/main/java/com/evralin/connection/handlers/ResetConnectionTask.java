package com.evralin.connection.handlers;

/**
 * Disconnects, clears the timers and forgets the server name.
 */
class ResetConnectionTask implements Runnable{

	private final Credentials owner;

	ResetConnectionTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		Credentials.getNetworkConnection(owner).disconnect();
		owner.clearTimers();
		Credentials.setServerName(owner, (String)null);
		// Reset completion is reported only after the teardown.
		owner.fire(new ResetCompleteMessage());
	}
}
