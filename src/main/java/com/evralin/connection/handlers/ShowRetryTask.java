/*
 * Outside the direct flow, clears the dialog queue and queues a session-expired prompt asking for
 * the password again, tied to the idle state.
 */
package com.evralin.connection.handlers;

import com.evralin.strings.LocalizedStrings;

class ShowRetryTask implements Runnable{

	private final Credentials owner;

	ShowRetryTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		if(!Credentials.isDirectFlowField(owner)){
			owner.dialogs.clearQueue();
			owner.dialogs.queueRequest(new ScheduledMessage(LocalizedStrings.getSessionHasExpiredPleaseReenterPassword(), 1), owner.idleState);
		}
	}
}
