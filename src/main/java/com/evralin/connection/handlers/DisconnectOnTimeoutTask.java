/*
 * Disconnects the owner's network connection when run; no other owner state changes here.
 */
package com.evralin.connection.handlers;

class DisconnectOnTimeoutTask implements Runnable{

	private final Credentials owner;

	DisconnectOnTimeoutTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		Credentials.getNetworkConnection(owner).disconnect();
	}
}
