package com.evralin.connection.handlers;

/**
 * Selects the temporary password flag and then stores the current password key in it.
 */
class LoadStateTask implements Runnable{

	private final Credentials owner;

	LoadStateTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		Credentials.setLoginHandler(owner, Credentials.getStateHelperField(owner).temporaryPasswordFlag);
		Credentials.getStateHelperField(owner).temporaryPasswordFlag.key = Credentials.getPasswordField(owner);
	}
}
