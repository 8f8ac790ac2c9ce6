package com.evralin.session;

import com.evralin.events.EventSender;

/**
 * Sends the session requests that SessionEventHandler receives.
 */
public final class SessionEventDispatcher extends EventSender {

	public void postProfileUpdate(String displayName, String firstName, String lastName, boolean available) {
		send(new ProfileUpdateEvent(this, displayName, firstName, lastName, available));
	}

	public void postStatusUpdate(int status) {
		send(new StatusUpdateEvent(this, status));
	}

	public void postActivate() {
		send(new ActivateEvent(this));
	}

	public void postDeactivate() {
		send(new DeactivateEvent(this));
	}

}
