package com.evralin.connection.handlers;

/**
 * Takes the password key the user has just entered.
 */
class SetStateTask implements Runnable{

	private final Credentials owner;

	SetStateTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		Credentials.setPasswordField(owner, owner.passwordState.key);
	}
}
