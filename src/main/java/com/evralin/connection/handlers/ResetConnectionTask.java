package com.evralin.connection.handlers;

/**
 * Disconnects and forgets the user names, then announces the logout.
 */
class ResetConnectionTask implements Runnable{

	private final Credentials owner;

	ResetConnectionTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		Credentials.getNetworkConnection(owner).disconnect();
		owner.setUserNames(null, null);
		// The logout is announced only after the teardown.
		owner.fire(new LogoutMessage());
	}
}
