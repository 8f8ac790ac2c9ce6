/*
 * Calls the owner's init each time it runs, with no other work.
 */
package com.evralin.connection.handlers;

class InitRetryTask implements Runnable{

	private final Credentials owner;

	InitRetryTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		owner.init();
	}
}
