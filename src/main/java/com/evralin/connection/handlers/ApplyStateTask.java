package com.evralin.connection.handlers;

/**
 * Restores the state held in the login holder.
 */
class ApplyStateTask implements Runnable{

	private final Credentials owner;

	ApplyStateTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		Credentials.setCurrentState(owner, Credentials.getState(owner).loginHolder.value);
	}
}
