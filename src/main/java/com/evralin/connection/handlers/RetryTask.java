package com.evralin.connection.handlers;

/**
 * The server forced a logout: tells the user why.
 */
class RetryTask implements Runnable{

	private final Credentials owner;

	RetryTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		// Error codes 1 and 2 (account suspended or deleted) also drop the key agreements.
		if(owner.errorCode == 1 || owner.errorCode == 2){
			owner.application.getKeyAgreementManager().clearKeys();
		}
		owner.showErrorMessage();
	}
}
