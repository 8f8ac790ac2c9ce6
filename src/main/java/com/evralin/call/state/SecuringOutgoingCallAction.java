package com.evralin.call.state;

import com.evralin.chat.persistent.ChatEntry;

/**
 * An action to handle the state of securing an outgoing call.
 */
class SecuringOutgoingCallAction implements Runnable {

	/** The state machine owner of this action. */
	private final CallStateMachine owner;

	/**
	 * Sets the state machine owner of this action.
	 * @param owner the state machine
	 */
	SecuringOutgoingCallAction(final CallStateMachine owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Secure targets that are not the caller itself wait for an external callSecured; the
		// others send it at once.
		if (CallStateMachine.getCallService(owner).getOwner().isSecure() && !CallStateMachine.getCallService(owner).isCallToSelf()) {
				// Assumes a secure target is a ChatEntry; any other type throws
				// ClassCastException.
				ChatEntry entry = (ChatEntry) CallStateMachine.getCallService(owner).getOwner();

				CallStateMachine.getCallService(owner).fire(new ResumeEvent(CallStateMachine.getCallService(owner)));
				entry.updateEntryStatus(2);

		} else {
			owner.processSignal(CallEvents.callSecured);
		}
	}
}
