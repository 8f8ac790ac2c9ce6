/*
 * Disconnects the owner's network connection when run, and does nothing else.
 */
package com.evralin.connection.handlers;

class DisconnectTask implements Runnable{

	private final Credentials owner;

	DisconnectTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		Credentials.getNetworkConnection(owner).disconnect();
	}
}
