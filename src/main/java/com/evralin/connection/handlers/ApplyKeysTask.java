package com.evralin.connection.handlers;

import com.evralin.recipient.Msisdn;

/**
 * Applies the registration result.
 */
class ApplyKeysTask implements Runnable{

	private final Credentials owner;

	ApplyKeysTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		// Only a Msisdn target updates the identity. Any other target leaves it unchanged.
		if(Credentials.getRegistrationHolder(owner).target instanceof Msisdn){
			Credentials.getIdentity(owner).setMsisdn((Msisdn)Credentials.getRegistrationHolder(owner).target);
		}
		// Enters the relogin holder, then stores the current auth data in it.
		Credentials.setCurrentState(owner, Credentials.getState(owner).reloginHolder);
		Credentials.getState(owner).reloginHolder.value = Credentials.getAuthData(owner);
	}
}
