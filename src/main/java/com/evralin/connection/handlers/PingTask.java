package com.evralin.connection.handlers;

import com.evralin.network.channel.PacketChannelI;

/**
 * Sends a ping on two levels.
 */
class PingTask implements Runnable{

	private final Credentials owner;

	PingTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		// A PingMessage is requested and a ping is also sent on the packet channel.
		owner.fire(new PingMessage());
		((PacketChannelI)Credentials.getNetworkConnection(owner).getChannel()).ping();
	}
}
