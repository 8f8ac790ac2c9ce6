/*
 * Calls the owner's init each time it runs, with no other work.
 */
package com.evralin.connection.handlers;

class InitTask implements Runnable{

	private final Credentials owner;

	InitTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		owner.init();
	}
}
