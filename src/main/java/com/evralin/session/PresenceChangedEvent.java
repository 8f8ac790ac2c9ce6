/*
 * Immutable notice of a new presence value for session visitors; equality and hash code use only
 * that value, so two events with presence 2 are equal.
 */
package com.evralin.session;

public final class PresenceChangedEvent extends SessionEvent {

	public final int presence;

	public PresenceChangedEvent(int presence) {
		this.presence = presence;
	}

	@Override
	public void accept(SessionEventVisitor visitor) {
		visitor.visit(this);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof PresenceChangedEvent && ((PresenceChangedEvent)obj).presence==presence;
	}

	@Override
	public int hashCode() {
		return presence;
	}

}
