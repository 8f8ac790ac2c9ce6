package com.evralin.connection.handlers;

/**
 * Sends a ping on two levels.
 */
class PingTask implements Runnable{

	private final Credentials owner;

	PingTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		// A PingMessage is announced and a keep-alive is also sent on the connection.
		owner.fire(new PingMessage());
		Credentials.getNetworkConnection(owner).sendKeepAlive();
	}
}
