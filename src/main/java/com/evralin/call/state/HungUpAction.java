package com.evralin.call.state;

/**
 * State Machine action run when entering the hungup state.
 */
class HungUpAction implements Runnable {

	/** The state machine owner of this action. */
	private final p owner;

	/**
	 * Sets the state machine owner of this action.
	 * @param owner the state machine
	 */
	HungUpAction(final p owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Clears any pending key exchange left by EnableCallAction before the call is terminated.
		p.getCallService(owner).setPendingKeyExchange(false);
		p.getCallService(owner).terminateCall(true);
		p.getCallService(owner).sendLeftCall();

		// Sends the status text as set at this moment; an empty string means no text was set.
		p.getCallService(owner).applyAudioServerInfo(new HungUpNotificationEvent(p.getCallService(owner), p.getStatusText(owner)));
	}
}
