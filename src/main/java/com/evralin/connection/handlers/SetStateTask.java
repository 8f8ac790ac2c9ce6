package com.evralin.connection.handlers;

/**
 * Applies the state held in the owner's state value.
 */
class SetStateTask implements Runnable{

	private final Credentials owner;

	SetStateTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		Credentials.setCurrentState(owner, owner.state.value);
	}
}
