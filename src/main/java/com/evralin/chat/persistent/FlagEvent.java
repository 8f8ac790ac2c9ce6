/*
 * Subscription event carrying a single boolean, routed to visit(FlagEvent) on visitors.
 */
package com.evralin.chat.persistent;

public final class FlagEvent extends SubscriptionEvent {

	final boolean flag;
	
	public FlagEvent(boolean flag) {
		this.flag = flag;
	}

	@Override
	public void accept(SubscriptionEventVisitor observer) {
		observer.visit(this);
	}

}
