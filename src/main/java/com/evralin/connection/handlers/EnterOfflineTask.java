/*
 * Creates a new DeviceMessage on every run and fires it through the owning Credentials, so running
 * the task twice sends two separate events.
 */
package com.evralin.connection.handlers;

/**
 * Entry action of the offline state: tells the listeners that the client is no longer
 * registered with the server.
 */
class EnterOfflineTask implements Runnable{

	private final Credentials owner;

	EnterOfflineTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		owner.fire(new DeviceMessage());
	}
}
