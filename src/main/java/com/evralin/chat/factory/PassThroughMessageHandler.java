/*
 * A handler that does no work: handle and release are empty and the constructor ignores its
 * arguments. It reports priority 1, is exclusive, and accepts any session that the given local
 * user is active in. RestrictedMessageHandler installs it as its dispatcher.
 */
package com.evralin.chat.factory;

import com.evralin.engine2.ApplicationContext;
import com.evralin.chat.persistent.ChatSession;
import com.evralin.chat.persistent.Conversation;
import com.evralin.chat.persistent.SubscriptionListener;
import com.evralin.recipient.Msisdn;

public class PassThroughMessageHandler implements MessageHandler {

	public PassThroughMessageHandler(ApplicationContext context,
			Conversation owner, SubscriptionListener delegate) {
	}

	public void handle(ChatSession session) {
	}

	public int getPriority() {
		return 1;
	}

	public boolean canHandle(ChatSession session, Msisdn local) {
		return session.isOwnerActive(local);
	}

	public void release() {
	}

	public boolean isExclusive() {
		return true;
	}
}
