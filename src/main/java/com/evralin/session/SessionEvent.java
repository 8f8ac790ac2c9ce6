/*
 * Base for notification events: dispatch ignores handlers that are not a SessionEventVisitor, and
 * each subclass's accept calls the visit overload for its own type.
 */
package com.evralin.session;

import com.evralin.events.Event;
import com.evralin.events.Event2;

public abstract class SessionEvent extends Event2 {

	public SessionEvent() {
	}

	@Override
	public void dispatch(Event eventHandler) {
		if (eventHandler instanceof SessionEventVisitor)
			accept((SessionEventVisitor)eventHandler);
	}

	public abstract void accept(SessionEventVisitor visitor);

}
