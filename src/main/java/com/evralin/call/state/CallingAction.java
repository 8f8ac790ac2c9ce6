package com.evralin.call.state;

/**
 * A runnable entry action of the calling state.
 */
class CallingAction implements Runnable {

	/** The state machine owner of this action. */
	private final CallStateMachine owner;

	/**
	 * Sets the state machine owner of this action.
	 * @param owner the state machine
	 */
	CallingAction(final CallStateMachine owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Runs on every entry to calling, including the first one after server confirmation.
		CallStateMachine.getCallService(owner).fire(new ErrorEvent(CallStateMachine.getCallService(owner)));
	}
}
