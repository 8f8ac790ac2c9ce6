package com.evralin.connection.handlers;

/**
 * Starts the state helper with the selected flag and a copy of the account.
 */
class SubmitRequestRetryTask implements Runnable{

	private final Credentials owner;

	SubmitRequestRetryTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		// Each retry gets its own copy of the account.
		Credentials.getStateHelperField(owner).startWithEvent(Credentials.getPasswordHolder(owner), Credentials.getAccountField(owner).copy());
	}
}
