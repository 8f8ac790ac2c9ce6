/*
 * Implemented by receivers of session notifications; SessionEvent.accept selects the overload that
 * matches the event's class.
 */
package com.evralin.session;

public interface SessionEventVisitor {
	public abstract void visit(ProfileChangedEvent event);
	public abstract void visit(StatusChangedEvent event);
	public abstract void visit(PresenceChangedEvent event);
}
