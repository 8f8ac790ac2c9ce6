/*
 * Secondary event carrying a ConversationId, routed to visit(ResourceEvent); subclasses dispatch
 * there too unless they override accept.
 */
package com.evralin.chat.persistent;

import com.evralin.recipient.ConversationId;

public class ResourceEvent extends SecondaryEvent {

	public final ConversationId resource;
	
	public ResourceEvent(ConversationId resource) {
		this.resource = resource;
	}

	@Override
	public void accept(SecondaryEventVisitor observer) {
		observer.visit(this);
	}

}
