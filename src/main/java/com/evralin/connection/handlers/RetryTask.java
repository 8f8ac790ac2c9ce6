package com.evralin.connection.handlers;

/**
 * Restarts the login.
 */
class RetryTask implements Runnable{

	private final Credentials owner;

	RetryTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		// Failure codes 1 and 2 also cancel the outbox and key agreements before the restart.
		if(owner.failureCode == 1 || owner.failureCode == 2){
			owner.services.getOutbox().cancel();
			owner.services.getKeyAgreements().cancel();
		}
		owner.restartLogin();
	}
}
