/*
 * Subscription event listing added ids. The constructor fills a new Vector with copy() of each
 * element, so later changes to the caller's vector do not reach the event. An element that is not
 * a Msisdn throws ClassCastException.
 */
package com.evralin.chat.persistent;

import com.evralin.recipient.Msisdn;

import java.util.Enumeration;
import java.util.Vector;

public final class TopicAddedEvent extends SubscriptionEvent {

	public final Vector addedTopicIds;
	
	public TopicAddedEvent(Vector addedIds) {
		this.addedTopicIds = new Vector();
		for(Enumeration toAdd = addedIds.elements(); toAdd.hasMoreElements();)
			this.addedTopicIds.addElement(((Msisdn)toAdd.nextElement()).copy());
	}

	@Override
	public void accept(SubscriptionEventVisitor observer) {
		observer.visit(this);
	}

}
