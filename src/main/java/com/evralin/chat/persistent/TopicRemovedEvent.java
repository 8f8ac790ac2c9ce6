/*
 * Subscription event listing removed ids. The constructor fills a new Vector with copy() of each
 * element, so later changes to the caller's vector do not reach the event. An element that is not
 * a Msisdn throws ClassCastException.
 */
package com.evralin.chat.persistent;

import com.evralin.recipient.Msisdn;

import java.util.Enumeration;
import java.util.Vector;

public final class TopicRemovedEvent extends SubscriptionEvent {

	public final Vector removedTopicIds;
	
	public TopicRemovedEvent(Vector removedIds) {
		this.removedTopicIds = new Vector();
		for(Enumeration toRemove = removedIds.elements(); toRemove.hasMoreElements();)
			this.removedTopicIds.addElement(((Msisdn)toRemove.nextElement()).copy());
	}

	@Override
	public void accept(SubscriptionEventVisitor observer) {
		observer.visit(this);
	}

}
