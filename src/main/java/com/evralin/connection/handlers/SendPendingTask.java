package com.evralin.connection.handlers;

/**
 * Sends the credentials when a password is known; without one the user is asked again.
 */
class SendPendingTask implements Runnable{

	private final Credentials owner;

	SendPendingTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		if(owner.hasPassword()){
			Credentials.callSendCredentials(owner);
		} else{
			owner.transition(Credentials.getNoPasswordEvent(owner));
		}
	}
}
