package com.evralin.connection.handlers;

import com.evralin.recipient.Msisdn;

/**
 * Runs when the server grants the login: takes the granted number and checks the local password.
 */
class PollTask implements Runnable{

	private final Credentials owner;

	PollTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		// When the granted identity is a Msisdn, it becomes the account's number and the own user
		// id.
		if(Credentials.getServerGrantsEvent(owner).credential instanceof Msisdn){
			final Msisdn newKey = (Msisdn)Credentials.getServerGrantsEvent(owner).credential;
			Credentials.getAccountField(owner).setMsisdn(newKey);
			Credentials.getCryptoContextField(owner).setOwnUserId(newKey);
		}
		// An unopened storage sends the flow offline without any password check.
		if(Credentials.getSessionStoreField(owner).isOpened()){
			if(Credentials.getPasswordField(owner) != null && Credentials.getPasswordField(owner).hasPassword()){
				// A password that fails verification gets one metadata refresh. A refresh
				// returning false or throwing both lead to fallBack.
				if(!Credentials.getSessionStoreField(owner).verifyPassword(Credentials.getPasswordField(owner).getPassword())){
					try{
						if(!Credentials.getSessionStoreField(owner).refreshMetadata(Credentials.getPasswordField(owner).getPassword())){
							fallBack();
						}
					} catch(final Exception e){
						fallBack();
					}
				}
			}
		} else{
			owner.goOffline();
		}
		// hideProgress forgets the dialog, so it is hidden only once.
		owner.hideProgress();
	}

	/**
	 * Records error code 100 before dispatching, so handlers of the out-of-sync event can read it.
	 */
	private
	void fallBack(){
		owner.errorCode = 100;
		owner.stateMachine.processSignal(Credentials.getOutOfSyncEvent(owner));
	}
}
