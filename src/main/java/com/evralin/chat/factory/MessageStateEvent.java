/*
 * Base for conversation-scoped state events aimed at MessageStateVisitor targets. dispatch
 * forwards only to such visitors, and the GroupEventVisitor accept is empty, so group-event
 * visitors receive nothing from these events.
 */
package com.evralin.chat.factory;

import com.evralin.chat.persistent.GroupEvent;
import com.evralin.chat.persistent.GroupEventVisitor;
import com.evralin.events.Event;
import com.evralin.recipient.ConversationId;

public abstract class MessageStateEvent extends GroupEvent {

	MessageStateEvent(ConversationId sk) {
		super(sk);
	}

	public abstract void accept(MessageStateVisitor v);

	public void dispatch(Event v) {
		if (v instanceof MessageStateVisitor) {
			accept((MessageStateVisitor) v);
		}
	}

	public void accept(GroupEventVisitor v) {
	}
}
