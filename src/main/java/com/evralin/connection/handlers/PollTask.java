package com.evralin.connection.handlers;

import java.io.IOException;

import com.evralin.recipient.Msisdn;

/**
 * Periodic session check.
 */
class PollTask implements Runnable{

	private final Credentials owner;

	PollTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		// When the session target is a Msisdn, it becomes the identity's number and the key store
		// entries for it are removed.
		if(Credentials.getSessionData(owner).target instanceof Msisdn){
			final Msisdn newKey = (Msisdn)Credentials.getSessionData(owner).target;
			Credentials.getIdentity(owner).setMsisdn(newKey);
			Credentials.getKeyStore(owner).removeFor(newKey);
		}
		// An unopened storage sends the flow to the offline holder without any password check.
		if(Credentials.getStorage(owner).isOpened()){
			if(Credentials.getAuthData(owner) != null && Credentials.getAuthData(owner).hasPassword()){
				// A password that fails verification gets one metadata refresh. A refresh
				// returning false or throwing IOException both lead to fallBack.
				if(!Credentials.getStorage(owner).verifyPassword(Credentials.getAuthData(owner).getPassword())){
					try{
						if(!Credentials.getStorage(owner).refreshMetadata(Credentials.getAuthData(owner).getPassword())){
							fallBack();
						}
					} catch(final IOException e){
						fallBack();
					}
				}
			}
		} else{
			owner.transitionTo(Credentials.getState(owner).offlineHolder);
		}
		// The pending flag is cleared after hiding, so the banner is hidden only once.
		if(owner.overlayPending){
			owner.services.getNotifier().getBanner().hide();
			owner.overlayPending = false;
		}
		owner.services.getNotifier().update();
	}

	/**
	 * Records failure code 100 before dispatching, so handlers of the fallback event can read it.
	 */
	private
	void fallBack(){
		owner.failureCode = 100;
		owner.stateMachine.processSignal(Credentials.getFallbackEvent(owner));
	}
}
