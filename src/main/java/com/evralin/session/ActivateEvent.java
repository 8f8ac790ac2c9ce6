package com.evralin.session;

import com.evralin.events.EventMessage;
import com.evralin.events.Event;

/**
 * Audio start request; only SessionEventHandler receivers act on it, and other handlers ignore it.
 */
public final class ActivateEvent extends EventMessage {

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
