package com.evralin.connection.handlers;

/**
 * Requests a reset and sets the router status to 3.
 */
class ResetTask implements Runnable{

	private final Credentials owner;

	ResetTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		owner.fire(new ResetMessage());
		owner.services.getRouter().setStatus(3);
	}
}
