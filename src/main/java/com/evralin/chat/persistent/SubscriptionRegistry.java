/*
 * Event source holding a handler table, with registration by entry type for either an observer or
 * a sender.
 */
package com.evralin.chat.persistent;

import com.evralin.events.Event;
import com.evralin.events.EventSender;
import com.evralin.events.EventSource3;

import java.util.Hashtable;

public interface SubscriptionRegistry extends EventSource3 {

	Hashtable getHandlers();
	void register(ChatEntryType type, Event observer);
	void register(ChatEntryType type, EventSender sender);

}
