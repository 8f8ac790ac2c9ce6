package com.evralin.call.state;

/**
 * Entry action of the state waiting for the server confirmation of an outgoing call.
 */
class WaitingOutgoingConfirmationAction implements Runnable {

	/** The state machine owner of this action. */
	private final CallStateMachine owner;

	/**
	 * Sets the state machine owner of this action.
	 * @param owner the state machine
	 */
	WaitingOutgoingConfirmationAction(final CallStateMachine owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Runs on each entry, including the retry from calling after
		// rejectedInterceptionKeyNeeded.
		CallStateMachine.getCallService(owner).requestOutgoingCall();
		CallStateMachine.getCallService(owner).fire(new ConnectedEvent(CallStateMachine.getCallService(owner)));
	}

}
