package com.evralin.call.state;

/**
 * Action to mark the key exchange as pending.
 */
class EnableCallAction implements Runnable {

	/** The state machine owner of this action. */
	private final CallStateMachine owner;

	/**
	 * Sets the state machine owner of this action.
	 * @param owner the state machine
	 */
	EnableCallAction(final CallStateMachine owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Set before the retry goes back to waiting for confirmation; HungUpAction clears it.
		CallStateMachine.getCallService(owner).setPendingKeyExchange(true);
	}
}
