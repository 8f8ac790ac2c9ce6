package com.evralin.chat.persistent;

import com.evralin.model.EventPayload;

/**
 * Carries an EventPayload to SubscriptionEventVisitor observers.
 */
public final class PayloadEvent extends SubscriptionEvent {

	public final EventPayload payload;
	
	public PayloadEvent(EventPayload payload) {
		this.payload = payload;
	}

	@Override
	public void accept(SubscriptionEventVisitor observer) {
		observer.visit(this);
	}

}
