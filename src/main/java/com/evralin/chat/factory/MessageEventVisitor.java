/*
 * Callback set for the four message event kinds. Because it is an Event, a listener implementing
 * it can be the target that MessageEvent.dispatch checks for.
 */
package com.evralin.chat.factory;

import com.evralin.events.Event;

public interface MessageEventVisitor extends Event {
	void visitText(TextEvent evt);

	void visitUuid(UuidEvent evt);

	void visitEnabled(EnabledChangedEvent evt);

	void visitFlags(FlagsChangedEvent evt);
}
