package com.evralin.connection.handlers;

/**
 * Stores the host and password, then announces the device.
 */
class RegisterTask implements Runnable{

	private final Credentials owner;

	RegisterTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		// Credentials are stored before the device message is requested.
		owner.services.getContactStore().store(Credentials.getHost(owner), Credentials.getPassword(owner));
		owner.fire(new DeviceMessage());
	}
}
