package com.evralin.connection.handlers;

/**
 * With a password known, the remembered-password signal fires; otherwise the wrong session key
 * signal.
 */
class NavigateTask implements Runnable{

	private final Credentials owner;

	NavigateTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		if(owner.hasPassword()){
			owner.transition(Credentials.getPasswordRememberedEvent(owner));
		} else{
			owner.transition(Credentials.getWrongSessionKeyEvent(owner));
		}
	}
}
