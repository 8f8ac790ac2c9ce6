package com.evralin.call.state;

/**
 * A runnable class used as exit action of the in communication set.
 */

class CommunicationSetExitAction implements Runnable {
	/** The state machine owner of this action. */
	private final CallStateMachine owner;

	/**
	 * Sets the state machine owner of this action.
	 * @param owner the state machine
	 */
	CommunicationSetExitAction(final CallStateMachine owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Runs only when the machine leaves all of talking, waitingForPickUp and held.
		CallStateMachine.getCallContext(owner).releaseRing();
	}
}
