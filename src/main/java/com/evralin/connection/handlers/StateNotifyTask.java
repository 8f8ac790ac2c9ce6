package com.evralin.connection.handlers;

/**
 * Tells the owner that device authorization failed. The provider is stored but not used here.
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
		owner.transition(owner.evtAuthDeviceFailed);
	}
}
