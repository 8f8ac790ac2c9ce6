package com.evralin.connection.handlers;

/**
 * Enters the error state and stores the auth data.
 */
class LoadStateRetryTask implements Runnable{

	private final Credentials owner;

	LoadStateRetryTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		Credentials.setCurrentState(owner, Credentials.getState(owner).errorState);
		Credentials.getState(owner).errorState.value = Credentials.getAuthData(owner);
	}
}
