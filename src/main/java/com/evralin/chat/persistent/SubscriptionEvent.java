/*
 * Base for subscription events. dispatch calls accept only for observers that implement
 * SubscriptionEventVisitor and ignores any other observer.
 */
package com.evralin.chat.persistent;

import com.evralin.events.Event2;
import com.evralin.events.Event;

public abstract class SubscriptionEvent extends Event2 {

	@Override
	public void dispatch(Event observer) {
		if(observer instanceof SubscriptionEventVisitor) accept((SubscriptionEventVisitor)observer);
	}

	public abstract void accept(SubscriptionEventVisitor observer);

}
