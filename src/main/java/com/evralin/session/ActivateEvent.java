/*
 * Carries a request to resume the session: dispatch skips any handler that is not a
 * SessionEventHandler, otherwise onActivate runs, which calls UserSession.startAudio and so
 * credentials.resumeSession.
 */
package com.evralin.session;

import com.evralin.events.Event2;
import com.evralin.events.Event;

public final class ActivateEvent extends Event2 {

	private final SessionEventDispatcher dispatcher;

	public ActivateEvent(SessionEventDispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}

	@Override
	public void dispatch(Event eventHandler) {
		if (eventHandler instanceof SessionEventHandler)
			accept((SessionEventHandler)eventHandler);
	}

	public void accept(SessionEventHandler eventHandler) {
		eventHandler.onActivate(this);
	}

}
