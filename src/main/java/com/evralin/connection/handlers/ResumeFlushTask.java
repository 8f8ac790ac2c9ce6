package com.evralin.connection.handlers;

/**
 * Flushes the session before resetting, so queued data is sent first.
 */
class ResumeFlushTask implements Runnable{

	private final Credentials owner;

	ResumeFlushTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		owner.session.flush();
		Credentials.callHandleLogout(owner);
	}
}
