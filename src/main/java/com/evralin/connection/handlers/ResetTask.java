package com.evralin.connection.handlers;

/**
 * Going offline from the remote login: announces the remote logout and sets the status to 3.
 */
class ResetTask implements Runnable{

	private final Credentials owner;

	ResetTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		owner.fire(new PingMessage());
		owner.application.getSessionManager().setStatus(3);
	}
}
