package com.evralin.connection.handlers;

/**
 * Requests a connection using the current request code.
 */
class SendTask implements Runnable{

	private final Credentials owner;

	SendTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		owner.fire(new ConnectionMessage(Credentials.getRequestCode(owner)));
	}
}
