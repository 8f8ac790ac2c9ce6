/*
 * Observer with one visit overload per subscription event type: topics added or removed, payload,
 * flag and mute.
 */
package com.evralin.chat.persistent;

import com.evralin.events.Event;

public interface SubscriptionEventVisitor extends Event {
	void visit(TopicAddedEvent event);
	void visit(PayloadEvent event);
	void visit(FlagEvent event);
	void visit(MuteEvent event);
	void visit(TopicRemovedEvent event);
}
