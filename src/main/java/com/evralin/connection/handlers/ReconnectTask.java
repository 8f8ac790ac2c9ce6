package com.evralin.connection.handlers;

import com.evralin.network.packet.ReliableChannel;

/**
 * Runs when the remote login succeeds: resumes the channel and announces the login.
 */
class ReconnectTask implements Runnable{

	private final Credentials owner;

	ReconnectTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		// The reliable channel starts paused: from now on it sends what was queued and what comes.
		((ReliableChannel)Credentials.getNetworkConnection(owner).getMessageRouter()).resume();
		// The contact manager takes a new request id for this login before the startup stages sync.
		owner.application.getContactManager().onSuspend();
		owner.fire(new AudioRouteMessage());
		Credentials.setReportNetworkError(owner, false);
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
