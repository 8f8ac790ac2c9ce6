package com.evralin.call.state;

/**
 * State Machine action run when entering the hungup state.
 */
class HungUpAction implements Runnable {

	/** The state machine owner of this action. */
	private final CallStateMachine owner;

	/**
	 * Sets the state machine owner of this action.
	 * @param owner the state machine
	 */
	HungUpAction(final CallStateMachine owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Clears any pending key exchange left by EnableCallAction before the call is terminated.
		CallStateMachine.getCallService(owner).setPendingKeyExchange(false);
		CallStateMachine.getCallService(owner).terminateCall(true);
		CallStateMachine.getCallService(owner).sendLeftCall();

		// Sends the status text as set at this moment; an empty string means no text was set.
		CallStateMachine.getCallService(owner).fire(new HungUpNotificationEvent(CallStateMachine.getCallService(owner), CallStateMachine.getStatusText(owner)));
	}
}
