/*
 * Sets the owner's retry count back to zero when run; nothing else changes.
 */
package com.evralin.connection.handlers;

class ResetCounterTask implements Runnable{

	private final Credentials owner;

	ResetCounterTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		Credentials.setRetryCount(owner, 0);
	}
}
