package com.evralin.connection.handlers;

/**
 * Stores the password, then announces the device.
 */
class RegisterTask implements Runnable{

	private final Credentials owner;

	RegisterTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		// The password is stored before the device message is sent.
		owner.storePassword();
		owner.fire(new DeviceMessage());
	}
}
