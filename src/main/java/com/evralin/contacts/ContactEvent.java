package com.evralin.contacts;

import com.evralin.events.Event;
import com.evralin.event.EventHandler;

/**
 * Base class for all contact events.
 */
public abstract class ContactEvent extends EventHandler {

	@Override
	public void handleEvent(Event event) {
		// Dispatches only when the incoming event object is itself a visitor; anything else is
		// ignored.
		if (event instanceof ContactEventVisitor) {
			accept((ContactEventVisitor) event);
		}
	}

	/**
	 * Makes the visitor visit this event.
	 * @param visitor A visitor.
	 */
	public abstract void accept(ContactEventVisitor visitor);
}
