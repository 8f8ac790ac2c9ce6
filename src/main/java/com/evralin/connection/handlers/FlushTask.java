package com.evralin.connection.handlers;

/**
 * A repeated request to go online while waiting reconnects at once.
 */
class FlushTask implements Runnable{

	private final Credentials owner;

	FlushTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		Credentials.getNetworkConnection(owner).reconnect();
	}
}
