/*
 * Subscription event carrying an int mute value, routed to visit(MuteEvent) on visitors.
 */
package com.evralin.chat.persistent;

public final class MuteEvent extends SubscriptionEvent {

	public final int mute;
	
	public MuteEvent(int mute) {
		this.mute = mute;
	}

	@Override
	public void accept(SubscriptionEventVisitor observer) {
		observer.visit(this);
	}

}
