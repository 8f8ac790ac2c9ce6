/*
 * Subscription event carrying a recipient Contact, routed to visit(PayloadEvent) on a
 * SubscriptionEventVisitor.
 */
package com.evralin.chat.persistent;

import com.evralin.recipient.Contact;

public final class PayloadEvent extends SubscriptionEvent {

	public final Contact payload;
	
	public PayloadEvent(Contact payload) {
		this.payload = payload;
	}

	@Override
	public void accept(SubscriptionEventVisitor observer) {
		observer.visit(this);
	}

}
