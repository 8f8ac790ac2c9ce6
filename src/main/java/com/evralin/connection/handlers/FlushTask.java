package com.evralin.connection.handlers;

/**
 * Flushes all pending network output.
 */
class FlushTask implements Runnable{

	private final Credentials owner;

	FlushTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		Credentials.getNetworkConnection(owner).flushAll();
	}
}
