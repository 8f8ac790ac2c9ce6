/*
 * Turns request events into UserSession calls: profile updates go to the network client, status
 * updates go through changeStatus, and activate or deactivate resume or pause the credentials
 * session. UserSession creates one of these and posts to it.
 */
package com.evralin.session;

import com.evralin.events.BaseEventListener;
import com.evralin.events.EventSource2;

public final class SessionEventHandler extends BaseEventListener {

	private final UserSession session;

	public SessionEventHandler(EventSource2 eventSource, UserSession session) {
		super(eventSource);
		this.session = session;
	}

	public void onProfileUpdate(ProfileUpdateEvent event) {
		session.sendProfileUpdate(event.displayName, event.firstName, event.lastName, event.available);
	}

	public void onStatusUpdate(StatusUpdateEvent event) {
		session.changeStatus(event.status);
	}

	public void onActivate(ActivateEvent event) {
		session.startAudio();
	}

	public void onDeactivate(DeactivateEvent event) {
		session.stopAudio();
	}

}
