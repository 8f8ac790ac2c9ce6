package com.evralin.connection.handlers;

/**
 * After the device was authorized, writes a fresh crash recovery key.
 */
class ExecuteTask implements Runnable{

	private final Credentials owner;

	ExecuteTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		Credentials.callSaveSessionKey(owner);
	}
}
