/*
 * Outside the direct flow, clears the dialog queue and then queues the device-activation password
 * prompt, tied to the owner's idle state.
 */
package com.evralin.connection.handlers;

import com.evralin.strings.LocalizedStrings;

class ShowErrorTask implements Runnable{

	private final Credentials owner;

	ShowErrorTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		if(!Credentials.isDirectFlowField(owner)){
			owner.dialogs.clearQueue();
			owner.dialogs.queueRequest(new ScheduledMessage(LocalizedStrings.getEnterPasswordToContinueDeviceActivation(), 1), owner.idleState);
		}
	}
}
