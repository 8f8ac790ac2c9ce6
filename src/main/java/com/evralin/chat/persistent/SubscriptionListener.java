/*
 * Callbacks a subscription offers for its entries: store an entry, set or update a recipient's
 * state, mark failure, expose the entry table, flush deferred ids and send an entry.
 */
package com.evralin.chat.persistent;

import com.evralin.recipient.Msisdn;

import java.util.Date;
import java.util.Hashtable;

public interface SubscriptionListener {
	void onRemove(ChatSession entry);
	void applyState(ChatSession entry, Msisdn recipient, MessageStatus state, Date date);
	void setRecipientState(ChatSession entry, Msisdn recipient, MessageStatus state, Date date);
	void onUpdate(ChatSession entry);
	Hashtable getEntries();
	void flushDeferred();
	void dispatchEntry(ChatSession entry);
}
