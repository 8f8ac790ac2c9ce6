/*
 * Applies network messages to the session's UserProfile through visitor overloads. A MailMessage
 * carries the display name, first name, last name and availability in its tag, subject, body and
 * urgent flag. An IndexPacket sets presence, a LevelMessage sets status and a CountMessage sets
 * the transient status. UserSession registers this listener in updateConnection and removes it in
 * unregister.
 */
package com.evralin.session;

import com.evralin.events.EventSource2;
import com.evralin.network.packet.Connection;
import com.evralin.network.packet.CountMessage;
import com.evralin.network.packet.IndexPacket;
import com.evralin.network.packet.LevelMessage;
import com.evralin.network.packet.MailMessage;
import com.evralin.network.packet.NullMessageVisitor;
import com.evralin.recipient.MalformedMsisdnException;

public final class ProfileUpdateListener extends NullMessageVisitor {

	private final UserSession session;

	public ProfileUpdateListener(UserSession session, EventSource2 eventSource) {
		super(eventSource);
		this.session = session;
	}

	@Override
	public void visit(MailMessage msg) throws MalformedMsisdnException {
		// The message fields are checked for null first, then copied into the profile.
		Connection.requireMemberNonNull(msg, "displayname", msg.getTag());
		Connection.requireMemberNonNull(msg, "firstname", msg.getSubject());
		Connection.requireMemberNonNull(msg, "lastname", msg.getBody());
		UserSession.getProfile(session).setDisplayName(msg.getTag());
		UserSession.getProfile(session).setFirstName(msg.getSubject());
		UserSession.getProfile(session).setLastName(msg.getBody());
		UserSession.getProfile(session).setAvailable(msg.getUrgent());
		// Listeners receive the new values before they are written; saveProfile writes only when
		// the profile has connection details.
		session.notifyProfileChanged();
		session.saveProfile();
	}

	@Override
	public void visit(IndexPacket msg) {
		UserSession.getProfile(session).setPresence(msg.getIndex());
		PresenceChangedEvent event = new PresenceChangedEvent(msg.getIndex());
		session.post(event);
	}

	@Override
	public void visit(LevelMessage msg) {
		// Server status is only recorded and posted here, and credentials are not switched online
		// or offline as changeStatus would do.
		UserSession.getProfile(session).setStatus(msg.getLevel());
		session.post(new StatusChangedEvent(msg.getLevel()));
	}

	@Override
	public void visit(CountMessage msg) {
		UserSession.getProfile(session).setTransientStatus(msg.getCount());
	}

}
