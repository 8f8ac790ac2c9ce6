package com.evralin.connection.handlers;

/**
 * Wakes up the owner.
 */
class WakeupTask implements Runnable{

	private final Credentials owner;

	WakeupTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		owner.wakeUp();
	}
}
