package com.evralin.connection.handlers;

import com.evralin.utils.QnUuid;

/**
 * Going offline: announces the remote logout, sends an empty push token, then disconnects
 * shortly afterwards.
 */
class GcmTokenTask implements Runnable{

	private final Credentials owner;

	GcmTokenTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		owner.fire(new PingMessage());
		owner.application.getSessionManager().setStatus(3);
		Credentials.getLogger().debug("Sending GCM empty push notification token"); //$NON-NLS-1$
		// The empty byte array is sent as the push token.
		owner.protocol.sendPushNotificationToken(new byte[0], QnUuid.getInstance());
		// The session is flushed so the token leaves before the disconnect.
		owner.protocol.flush();
		// The delayed disconnect happens only if the machine is still offline after 100 ms.
		owner.application.getThread().submitDelayed(new Runnable(){
			@Override
			public void run(){
				if(owner.stateMachine.isInState(Credentials.getOfflineState(owner))){
					Credentials.getNetworkConnection(owner).disconnect();
				}
			}
		}, 100L);
	}
}
