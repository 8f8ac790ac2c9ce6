/*
 * Base for message events that double-dispatch. dispatch forwards only to targets that implement
 * MessageEventVisitor and silently drops the event for any other target.
 */
package com.evralin.chat.factory;

import com.evralin.event.EventHandler;
import com.evralin.events.Event;

public abstract class MessageEvent extends EventHandler {

	public void dispatch(Event v) {
		if (v instanceof MessageEventVisitor) {
			accept((MessageEventVisitor) v);
		}
	}

	public abstract void accept(MessageEventVisitor v);
}
