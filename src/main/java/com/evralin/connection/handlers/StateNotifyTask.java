package com.evralin.connection.handlers;

/**
 * Moves to the owner's pending state. The provider is stored but not used here.
 */
class StateNotifyTask implements Runnable{

	private final LoginFlow provider;
	private final Credentials owner;

	StateNotifyTask(LoginFlow provider, Credentials owner){
		this.provider = provider;
		this.owner = owner;
	}

	@Override
	public void run(){
		owner.transitionTo(owner.pendingState);
	}
}
