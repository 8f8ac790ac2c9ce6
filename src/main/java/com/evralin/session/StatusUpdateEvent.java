/*
 * Carries a requested status from SessionEventDispatcher.postStatusUpdate to SessionEventHandler,
 * which reads the package-visible status and calls UserSession.changeStatus; other handler types
 * are skipped.
 */
package com.evralin.session;

import com.evralin.events.Event2;
import com.evralin.events.Event;

public final class StatusUpdateEvent extends Event2 {

	private final SessionEventDispatcher dispatcher;
	final int status;

	public StatusUpdateEvent(SessionEventDispatcher dispatcher, int status) {
		this.dispatcher = dispatcher;
		this.status = status;
	}

	@Override
	public void dispatch(Event eventHandler) {
		if (eventHandler instanceof SessionEventHandler)
			accept((SessionEventHandler)eventHandler);
	}

	public void accept(SessionEventHandler eventHandler) {
		eventHandler.onStatusUpdate(this);
	}

}
