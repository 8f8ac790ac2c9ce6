/*
 * Posted by UserSession.notifyProfileChanged with the profile's names and availability as they
 * stand at that moment, and handed to SessionEventVisitor.visit through accept; its public fields
 * are fixed at construction.
 */
package com.evralin.session;

public final class ProfileChangedEvent extends SessionEvent {

	private final UserSession session;
	public final String displayName;
	public final String firstName;
	public final String lastName;
	public final boolean available;

	public ProfileChangedEvent(UserSession session, String displayName, String firstName, String lastName, boolean available) {
		this.session = session;
		this.displayName = displayName;
		this.firstName = firstName;
		this.lastName = lastName;
		this.available = available;
	}

	@Override
	public void accept(SessionEventVisitor visitor) {
		visitor.visit(this);
	}

}
