/*
 * Event source that exposes a conversation's session id, user id and mute state, plus the
 * RoomSession that handles each entry type.
 */
package com.evralin.chat.persistent;

import com.evralin.events.EventSource3;
import com.evralin.recipient.ConversationId;
import com.evralin.utils.QnUuid;

public interface SubscriptionContext extends EventSource3 {

	ConversationId getSession();
	QnUuid getUserId();
	RoomSession getHandler(ChatEntryType type);
	boolean isMuted();

}
