/*
 * Applies the server's password-valid result to the owner's shared state: a Msisdn credential from
 * that event becomes the account's number, then the current password key goes into the remote
 * credentials flag.
 */
package com.evralin.connection.handlers;

import com.evralin.recipient.Msisdn;

class ApplyKeysTask implements Runnable{

	private final Credentials owner;

	ApplyKeysTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		// Any other credential type leaves the account's number unchanged.
		if(Credentials.getServerValidPasswordEvent(owner).credential instanceof Msisdn){
			Credentials.getAccountField(owner).setMsisdn((Msisdn)Credentials.getServerValidPasswordEvent(owner).credential);
		}
		// Selects the remote credentials flag, then stores the current password key in it.
		Credentials.setLoginHandler(owner, Credentials.getStateHelperField(owner).remoteCredentialsFlag);
		Credentials.getStateHelperField(owner).remoteCredentialsFlag.key = Credentials.getPasswordField(owner);
	}
}
