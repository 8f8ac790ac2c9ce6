/*
 * Disconnects the owner's network connection when run; no other owner state changes here.
 */
package com.evralin.connection.handlers;

class DisconnectOnErrorTask implements Runnable{

	private final Credentials owner;

	DisconnectOnErrorTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		Credentials.getNetworkConnection(owner).disconnect();
	}
}
