package com.evralin.chat.factory;

import com.evralin.events.BaseEvent;
import com.evralin.events.Event;

/**
 * Dispatches only to visitors of the matching type, so other listeners ignore these events.
 */
public abstract class MessageEvent extends BaseEvent {

	public void dispatch(Event v) {
		if (v instanceof MessageEventVisitor) {
			accept((MessageEventVisitor) v);
		}
	}

	public abstract void accept(MessageEventVisitor v);
}
