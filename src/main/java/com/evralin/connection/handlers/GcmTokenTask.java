package com.evralin.connection.handlers;

/**
 * Resets the session, sends an empty push token, then disconnects shortly afterwards.
 */
class GcmTokenTask implements Runnable{

	private final Credentials owner;

	GcmTokenTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		owner.fire(new ResetMessage());
		owner.services.getRouter().setStatus(3);
		Credentials.getLogger().debug("Sending GCM empty push notification token"); //$NON-NLS-1$
		// The empty byte array is sent as the push token.
		owner.session.sendPush(new byte[0]);
		// The sender and the session are flushed so the token leaves before the disconnect.
		Credentials.getNetworkConnection(owner).getSender().flushNow();
		owner.session.flush();
		// The delayed disconnect happens only if the machine is still in the primary state after
		// 100 ms.
		owner.services.getScheduler().schedule(new Runnable(){

			@Override
			public void run(){
				if(owner.stateMachine.isInState(Credentials.getPrimaryState(owner))){
					Credentials.getNetworkConnection(owner).disconnect();
				}
			}
		}, 100L);
	}
}
