package com.evralin.connection.handlers;

/**
 * Active owners go to the next state and inactive ones to the alternate state.
 */
class NavigateTask implements Runnable{

	private final Credentials owner;

	NavigateTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		if(owner.isActive()){
			owner.transitionTo(Credentials.getNextState(owner));
		} else{
			owner.transitionTo(Credentials.getAltState(owner));
		}
	}
}
