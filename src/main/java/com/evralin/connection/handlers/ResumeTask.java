/*
 * Hands control to the owner's logout handling when run, without flushing the protocol first.
 */
package com.evralin.connection.handlers;

class ResumeTask implements Runnable{

	private final Credentials owner;

	ResumeTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		Credentials.callHandleLogout(owner);
	}
}
