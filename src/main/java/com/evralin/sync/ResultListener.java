/*
 * Callbacks for saved records and event groups, singly or in arrays; for added and removed items;
 * for account changes and removals across conversations with entry types; and for the end of a
 * sync. Record saves also carry an updated flag.
 */
package com.evralin.sync;

import com.evralin.chat.persistent.ChatEntryType;
import com.evralin.conversation.event.CallRecordSink;
import com.evralin.conversation.event.EventGroup;
import com.evralin.recipient.ConversationId;

public interface ResultListener {

	public void onRecordSaved(CallRecordSink result, boolean updated);

	public void onEventSaved(EventGroup result);

	public void onItemsAdded(StoredItem[] items);

	public void onRecordsSaved(CallRecordSink[] results, boolean updated);

	public void onEventsSaved(EventGroup[] results);

	public void onAccountChanged(ConversationId[] conversations, ChatEntryType[] statuses);
	
	public void onItemsRemoved(StoredItem[] items);
	
	public void onAccountRemoved(ConversationId[] conversations, ChatEntryType[] statuses);

	public void onSyncComplete();

}
