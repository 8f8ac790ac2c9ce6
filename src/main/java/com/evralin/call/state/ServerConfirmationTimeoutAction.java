package com.evralin.call.state;

/**
 * Processes a timeout event due to the requested server confirmation not arriving.
 */
class ServerConfirmationTimeoutAction implements Runnable {

	/** The state machine owner of this action. */
	private final CallStateMachine owner;

	/**
	 * Sets the state machine owner of this action.
	 * @param owner the state machine
	 */
	ServerConfirmationTimeoutAction(final CallStateMachine owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Lets the timeout go through the normal transitions to unsuccessfulCall, like any other
		// event.
		owner.processSignal(CallEvents.serverTimedOut);
	}

}
