package com.evralin.connection.handlers;

import com.evralin.recipient.Identity;
import com.evralin.events.Event;

/**
 * Carries an Identity. accept(MessageVisitor) does nothing, but MessageVisitor extends this
 * visitor's type, so those receivers are still reached through dispatch.
 */
public class ServiceStateMessage extends MessageBase {
	public Identity content;

	/**
	 * Creates a new ServiceStateMessage object.
	 *
	 * @param state
	 */
	public ServiceStateMessage(Identity state) {
		// state must not be null. This stores what copy() returns, not state itself.
		content = state.copy();
	}

	/**
	 * @param event
	 * 
	 * @see com.evralin.events.Event2#dispatch(com.evralin.events.Event)
	 */
	@Override
	public void dispatch(Event event) {
		if (event instanceof TemporaryFeedbackVisitor) {
			accept((TemporaryFeedbackVisitor) event);
		}
	}

	/**
	 * @param visitor
	 */
	public void accept(TemporaryFeedbackVisitor visitor) {
		visitor.visit(this);
	}

	/**
	 * Do nothing.
	 *
	 * @param visitor
	 */
	@Override
	public void accept(MessageVisitor visitor) {
	}
}
