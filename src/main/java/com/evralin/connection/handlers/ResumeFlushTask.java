package com.evralin.connection.handlers;

/**
 * Flushes the session before resetting the owner's session state on logout from the remote
 * login, so queued data is sent first.
 */
class ResumeFlushTask implements Runnable{

	private final Credentials owner;

	ResumeFlushTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		owner.protocol.flush();
		Credentials.callHandleLogout(owner);
	}
}
