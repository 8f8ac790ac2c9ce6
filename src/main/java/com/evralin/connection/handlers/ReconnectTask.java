package com.evralin.connection.handlers;

import com.evralin.network.channel.PacketChannelI;

/**
 * Tears down the channel after a connection loss and decides what comes next.
 */
class ReconnectTask implements Runnable{

	private final Credentials owner;

	ReconnectTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		// Timers stop first, so none of them fires against the channel being reset.
		Credentials.stopTimers(owner);
		((PacketChannelI)Credentials.getNetworkConnection(owner).getChannel()).reset();
		owner.connected = false;
		owner.fire(new AudioRouteMessage());
		Credentials.setConnecting(owner, false);
		// A network that is still disconnected dispatches the disconnect event. Otherwise any open
		// dialogs are closed.
		if(!Credentials.getNetworkConnection(owner).isConnected()){
			owner.stateMachine.processSignal(owner.disconnectEvent);
		} else{
			owner.dialogs.clearQueue();
		}
		// The on-connect action runs only when one is set.
		if(Credentials.getOnConnect(owner) != null){
			Credentials.executeOnConnect(owner);
		}
	}
}
