/*
 * Each post method wraps its arguments in a new request event and passes it to the inherited fire;
 * SessionEventHandler turns those events into UserSession calls.
 */
package com.evralin.session;

import com.evralin.events.EventSender;

public final class SessionEventDispatcher extends EventSender {

	public void postProfileUpdate(String displayName, String firstName, String lastName, boolean available) {
		fire(new ProfileUpdateEvent(this, displayName, firstName, lastName, available));
	}

	public void postStatusUpdate(int status) {
		fire(new StatusUpdateEvent(this, status));
	}

	public void postActivate() {
		fire(new ActivateEvent(this));
	}

	public void postDeactivate() {
		fire(new DeactivateEvent(this));
	}

}
