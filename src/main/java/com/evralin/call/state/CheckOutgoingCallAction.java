package com.evralin.call.state;

/**
 * Runnable entry action of the states checking an outgoing or incoming call.
 */
class CheckOutgoingCallAction implements Runnable {

	/** The state machine owner of this action. */
	private final CallStateMachine owner;

	/**
	 * Sets the state machine owner of this action.
	 * @param owner the state machine
	 */
	CheckOutgoingCallAction(final CallStateMachine owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// The call goes ahead only if the context is not busy and audio is ready; otherwise it
		// fails here.
		if (!CallStateMachine.getCallContext(owner).hasOtherCall(CallStateMachine.getCallService(owner)) && CallStateMachine.getCallContext(owner).isRecording()) {
			// Called from the entry action, so the machine moves on within the same entry.
			owner.processSignal(CallEvents.audioAvailable);    /* permit the call to proceed */
		} else {
			owner.processSignal(CallEvents.audioUnavailable);    /* do not proceed with the call */
		}
	}
}
