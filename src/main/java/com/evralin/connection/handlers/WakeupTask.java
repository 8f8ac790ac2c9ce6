package com.evralin.connection.handlers;

/**
 * The server reported a wrong session key: the secondary password is reset.
 */
class WakeupTask implements Runnable{

	private final Credentials owner;

	WakeupTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		Credentials.callResetSecondaryPassword(owner);
	}
}
