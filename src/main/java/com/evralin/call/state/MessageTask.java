/*
 * Runnable that maps a numeric message type to a localized status text, then stores that text and
 * a Signal on a CallStateMachine through its static setters.
 */
package com.evralin.call.state;

import com.evralin.strings.LocalizedStrings;
import com.evralin.utils.a.Signal;

/** Sets the status text matching the message type and the pending event on the state machine. */
class MessageTask implements Runnable {
	
	int messageType;
	Signal event;
	private final CallStateMachine handler;
	
	/**
	 * Leaves event null, so run sets the pending event to null.
	 */
	MessageTask(CallStateMachine handler, int messageType) {
		this.handler = handler;
		this.messageType = messageType;

	}
	
	MessageTask(CallStateMachine handler, int messageType, Signal event) {
		this.handler = handler;
		this.messageType = messageType;
		this.event = event;
	}

	@Override
	public void run() {
		String msg;
		switch (messageType) {
			case 1: 
				msg = LocalizedStrings.getCallEnded();
				break;
			case 2: 
				msg = LocalizedStrings.getCallFailed();
				break;
			case 3: 
				msg = LocalizedStrings.getBusy();
				break;				
			// Any other type, including 0, gets the unknown text; type 3, for example, gives the
			// busy text.
			default: 
				msg = LocalizedStrings.getUnknown();
		}
		CallStateMachine.setStatusText(handler, msg);
		CallStateMachine.setPendingEvent(handler, event);

	}

}
