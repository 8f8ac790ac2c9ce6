package com.evralin.call.state;

/**
 * Entry action of the outgoing call waiting for pickup.
 */
class WaitForPickUpAction implements Runnable {

	/** The state machine owner of this action. */
	private final CallStateMachine owner;

	/**
	 * Sets the state machine owner of this action.
	 * @param owner the state machine
	 */
	WaitForPickUpAction(final CallStateMachine owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Runs on every entry to waitingForPickUp, that is, on each remoteRinging in calling.
		CallStateMachine.getCallContext(owner).playRingbackTone();
	}
}
