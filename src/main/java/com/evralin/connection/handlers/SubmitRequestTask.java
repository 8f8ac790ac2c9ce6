package com.evralin.connection.handlers;

/**
 * Starts the state helper with the selected flag and a copy of the account.
 */
class SubmitRequestTask implements Runnable{

	private final Credentials owner;

	SubmitRequestTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		// The copy keeps later changes to the account out of the started request.
		Credentials.getStateHelperField(owner).startWithEvent(Credentials.getPasswordHolder(owner), Credentials.getAccountField(owner).copy());
	}
}
