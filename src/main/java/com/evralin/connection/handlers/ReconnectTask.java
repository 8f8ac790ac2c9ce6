package com.evralin.connection.handlers;

/**
 * Runs when the remote login succeeds: resets the channel's session and announces the login.
 */
class ReconnectTask implements Runnable{

	private final Credentials owner;

	ReconnectTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		Credentials.getNetworkConnection(owner).getMessageRouter().onSessionReset();
		owner.fire(new AudioRouteMessage());
		Credentials.setLoggedInFlag(owner, false);
		// A network that is still disconnected dispatches the lost-connection signal. Otherwise
		// any open dialogs are closed.
		if(!Credentials.getNetworkConnection(owner).isConnected()){
			owner.stateMachine.processSignal(owner.lostConnectionState);
		} else{
			owner.dialogs.clearQueue();
		}
		// The push token is sent only when one is set.
		if(Credentials.getGcmToken(owner) != null){
			Credentials.callSendPushToken(owner);
		}
	}
}
