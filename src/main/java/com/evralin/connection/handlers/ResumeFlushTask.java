package com.evralin.connection.handlers;

/**
 * Resets the owner's session state on logout from the remote login.
 */
class ResumeFlushTask implements Runnable{

	private final Credentials owner;

	ResumeFlushTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		Credentials.callHandleLogout(owner);
	}
}
