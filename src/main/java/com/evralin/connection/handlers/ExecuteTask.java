package com.evralin.connection.handlers;

/**
 * Runs the owner's execute step.
 */
class ExecuteTask implements Runnable{

	private final Credentials owner;

	ExecuteTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		owner.execute();
	}
}
