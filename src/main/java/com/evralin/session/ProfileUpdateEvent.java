/*
 * Carries an outgoing profile change from SessionEventDispatcher to SessionEventHandler, which
 * passes the package-visible fields to UserSession.sendProfileUpdate; other handler types are
 * skipped.
 */
package com.evralin.session;

import com.evralin.events.Event2;
import com.evralin.events.Event;

public final class ProfileUpdateEvent extends Event2 {

	private final SessionEventDispatcher dispatcher;
	String firstName;
	String lastName;
	String displayName;
	final boolean available;

	/**
	 * Arguments come in the order displayName, firstName, lastName, the same order that
	 * postProfileUpdate uses.
	 */
	public ProfileUpdateEvent(SessionEventDispatcher dispatcher, String displayName, String firstName, String lastName, boolean available) {
		this.dispatcher = dispatcher;
		this.firstName = firstName;
		this.lastName = lastName;
		this.displayName = displayName;
		this.available = available;
	}

	@Override
	public void dispatch(Event eventHandler) {
		if (eventHandler instanceof SessionEventHandler)
			accept((SessionEventHandler)eventHandler);
	}

	public void accept(SessionEventHandler eventHandler) {
		eventHandler.onProfileUpdate(this);
	}

}
