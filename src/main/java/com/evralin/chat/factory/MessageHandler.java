/*
 * Contract for pluggable handlers that process chat sessions, report a priority and exclusivity,
 * decide per session whether they apply, and release their resources.
 */
package com.evralin.chat.factory;

import com.evralin.chat.persistent.ChatSession;
import com.evralin.recipient.Msisdn;

public interface MessageHandler {
	void handle(ChatSession session);

	int getPriority();

	boolean canHandle(ChatSession session, Msisdn remote);

	void release();

	boolean isExclusive();
}
