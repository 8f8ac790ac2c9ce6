/*
 * Unless the owner runs the direct flow, queues a scheduled re-enter-password prompt tied to the
 * idle state; the queue is not cleared first.
 */
package com.evralin.connection.handlers;

import com.evralin.strings.LocalizedStrings;

class ShowNoNetworkTask implements Runnable{

	private final Credentials owner;

	ShowNoNetworkTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		if(!Credentials.isDirectFlowField(owner)){
			owner.dialogs.queueRequest(new ScheduledMessage(LocalizedStrings.getPleaseReenterPassword(), 1), owner.idleState);
		}
	}
}
