package com.evralin.connection.handlers;

/**
 * Runs the key agreement.
 */
class RunAgreementTask implements Runnable{

	private final Credentials owner;

	RunAgreementTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		Credentials.runAgreement(owner);
	}
}
