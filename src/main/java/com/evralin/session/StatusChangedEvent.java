/*
 * Notice of the profile status, posted by UserSession and ProfileUpdateListener after status is
 * set or synced.
 */
package com.evralin.session;

public final class StatusChangedEvent extends SessionEvent {

	public final int status;

	public StatusChangedEvent(int status) {
		this.status = status;
	}

	@Override
	public void accept(SessionEventVisitor visitor) {
		visitor.visit(this);
	}

}
