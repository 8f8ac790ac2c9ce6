package com.evralin.connection.handlers;

/**
 * Takes the password key with which the local storage became accessible.
 */
class ApplyStateTask implements Runnable{

	private final Credentials owner;

	ApplyStateTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		Credentials.setPasswordField(owner, Credentials.getStateHelperField(owner).storageAccessibleFlag.key);
	}
}
