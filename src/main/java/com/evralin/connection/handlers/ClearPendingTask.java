package com.evralin.connection.handlers;

/**
 * Applies the clear holder and then empties its value.
 */
class ClearPendingTask implements Runnable{

	private final Credentials owner;

	ClearPendingTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		Credentials.setCurrentState(owner, Credentials.getState(owner).clearHolder);
		// The value is cleared after setCurrentState, so the state is applied before it is
		// dropped.
		Credentials.getState(owner).clearHolder.value = null;
	}
}
