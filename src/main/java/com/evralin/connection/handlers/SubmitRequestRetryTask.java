package com.evralin.connection.handlers;

import com.evralin.recipient.Msisdn;

/**
 * Resubmits the user name with a fresh copy of the identity.
 */
class SubmitRequestRetryTask implements Runnable{

	private final Credentials owner;

	SubmitRequestRetryTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		// Each retry gets its own copy of the identity. The cast assumes the copy is a Msisdn.
		Credentials.getState(owner).submit(Credentials.getUserName(owner), (Msisdn)Credentials.getIdentity(owner).copy());
	}
}
