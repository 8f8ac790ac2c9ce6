package com.evralin.connection.handlers;

import com.evralin.recipient.Msisdn;

/**
 * Submits the user name with a copy of the identity.
 */
class SubmitRequestTask implements Runnable{

	private final Credentials owner;

	SubmitRequestTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		// The copy keeps later changes to the identity out of the submitted request. The cast
		// assumes the copy is a Msisdn.
		Credentials.getState(owner).submit(Credentials.getUserName(owner), (Msisdn)Credentials.getIdentity(owner).copy());
	}
}
