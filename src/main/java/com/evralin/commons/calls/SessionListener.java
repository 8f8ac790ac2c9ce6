/*
 * Turns conversation control events into updates of ConversationManager's tables and listener
 * callbacks. A conversation event rebinds or creates the session for its id. A membership update
 * records its uuid with type 2 and the matching session, and a leave request records type 3. Each
 * event then notifies every registered ContactActionListener.
 */
package com.evralin.commons.calls;

import com.evralin.chat.persistent.ControlVisitor;
import com.evralin.chat.persistent.Conversation;
import com.evralin.chat.persistent.LeaveRequest;
import com.evralin.chat.persistent.MembershipUpdate;
import com.evralin.events.BaseEventListener;
import com.evralin.events.EventSource2;
import com.evralin.recipient.ConversationId;

import java.util.Enumeration;

public class SessionListener extends BaseEventListener implements ControlVisitor {
	private final ConversationManager manager;

	protected SessionListener(ConversationManager manager, EventSource2 eventSource) {
		super(eventSource);
		this.manager = manager;
	}

	@Override
	public void visitTarget(Conversation contActEv) {
		ConversationId callInfo = contActEv.getSession();
		CallSession session;
		// An existing session is rebound rather than replaced, so listeners already holding it
		// keep a live object.
		if (ConversationManager.getSessions(manager).containsKey(callInfo)) {
			session = (CallSession) ConversationManager.getSessions(manager).get(callInfo);
			session.bind(contActEv, ConversationManager.getContext(manager));
		} else {
			session = new CallSession(ConversationManager.getContext(manager), contActEv);
			ConversationManager.getSessions(manager).put(contActEv.getSession(), session);
		}

		Enumeration en = ConversationManager.getListeners(manager).elements();
		while (en.hasMoreElements()) {
			((ContactActionListener) en.nextElement()).onContactRemoved(session);
		}
	}

	@Override
	public void visitMembership(MembershipUpdate contActEv) {
		CallSession session = manager.findSession(contActEv.groupId);
		// A null uuid skips the bookkeeping, but listeners are still told, with a null uuid.
		if (contActEv.uuid != null) {
			ConversationManager.getSessionTypes(manager).put(contActEv.uuid, new Integer(2));
			ConversationManager.getSessionsByUuid(manager).put(contActEv.uuid, session);
		}
		Enumeration en = ConversationManager.getListeners(manager).elements();
		while (en.hasMoreElements()) {
			((ContactActionListener) en.nextElement()).onContactAdded(session,
					contActEv.uuid);
		}
	}

	@Override
	public void visitLeave(LeaveRequest leaveGroupEvent) {
		if (leaveGroupEvent.uuid != null) {
			// Only the type changes; any session a membership update stored for this uuid stays in
			// sessionsByUuid.
			ConversationManager.getSessionTypes(manager).put(leaveGroupEvent.uuid, new Integer(3));
		}
		Enumeration en = ConversationManager.getListeners(manager).elements();
		while (en.hasMoreElements()) {
			((ContactActionListener) en.nextElement()).onUuidDeselected(leaveGroupEvent.uuid);
		}
	}
}
