/*
 * Session manager that creates one message handler per conversation from the application context
 * stored by removeGroup. openSession picks ChannelMessageHandler when the extended protocol
 * feature is on. Otherwise it picks SecureTextMessageHandler for secure conversations and
 * TextMessageHandler for the rest, both with MESSAGE entries.
 */
package com.evralin.chat.factory;

import com.evralin.engine2.ApplicationContext;
import com.evralin.chat.persistent.ChatEntryType;
import com.evralin.chat.persistent.Conversation;
import com.evralin.chat.persistent.RoomSession;
import com.evralin.chat.persistent.SessionManager;
import com.evralin.featurelist.bundlesettings.FeatureList;

public class MessageHandlerFactory implements SessionManager {

	protected ApplicationContext session;

	/**
	 * This must be called before openSession; until then the context is null and is passed to
	 * every new handler as null.
	 */
	public void removeGroup(ApplicationContext context) {
		session = context;
	}

	public RoomSession openSession(Conversation owner) {

		return FeatureList.getInstance().getFeatureSettings().isExtendedProtocolEnabled() ? new ChannelMessageHandler(
				session, owner)
				: owner.isSecure() ? new SecureTextMessageHandler(session,
						owner, ChatEntryType.MESSAGE) : new TextMessageHandler(
						session, owner, ChatEntryType.MESSAGE);
	}

	public void shutdown() {
	}
}
