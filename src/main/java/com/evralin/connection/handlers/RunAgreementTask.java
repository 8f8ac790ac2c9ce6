package com.evralin.connection.handlers;

/**
 * A new login request clears the recorded logout request.
 */
class RunAgreementTask implements Runnable{

	private final Credentials owner;

	RunAgreementTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		Credentials.setLogoutFlag(owner, false);
	}
}
