/*
 * Observer interface with one visit overload for each of four secondary event types.
 */
package com.evralin.chat.persistent;

import com.evralin.events.Event;

interface SecondaryEventVisitor extends Event {
	void visit(UserEvent event);
	void visit(ResourceEvent event);
	void visit(GroupSnapshotMessage event);
	void visit(ParticipantListMessage event);
}
