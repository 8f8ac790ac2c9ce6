package com.evralin.connection.handlers;

/**
 * Announces the end of the local login with the logout flag.
 */
class SendTask implements Runnable{

	private final Credentials owner;

	SendTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		owner.fire(new ConnectionMessage(Credentials.isLogoutFlag(owner)));
	}
}
