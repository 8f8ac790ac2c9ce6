package com.evralin.call.state;

import com.evralin.strings.LocalizedStrings;

/**
 * Action to set the status text depending on whether or not there is an ongoing GSM call.
 */
class SetStatusTextAction implements Runnable {

	/** The state machine owner of this action. */
	private final CallStateMachine owner;

	/**
	 * Sets the state machine owner of this action.
	 * @param owner the state machine
	 */
	SetStatusTextAction(final CallStateMachine owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Chooses the text HungUpAction shows, by whether the audio failure came from a GSM call.
		if (CallStateMachine.getCallContext(owner).isInGsmCall()) {
			CallStateMachine.setStatusText(owner, LocalizedStrings.getStoppingBecauseOfGsmCall());
		} else {
			CallStateMachine.setStatusText(owner, LocalizedStrings.getAudioUnavailable());
		}
	}
}
