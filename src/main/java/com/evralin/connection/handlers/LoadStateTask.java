package com.evralin.connection.handlers;

/**
 * Enters the error state and then stores the auth data in it.
 */
class LoadStateTask implements Runnable{

	private final Credentials owner;

	LoadStateTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		Credentials.setCurrentState(owner, Credentials.getState(owner).errorState);
		Credentials.getState(owner).errorState.value = Credentials.getAuthData(owner);
	}
}
