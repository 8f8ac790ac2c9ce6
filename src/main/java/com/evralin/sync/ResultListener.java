package com.evralin.sync;

import com.evralin.chat.persistent.ChatEntryType;
import com.evralin.chat.records.ChatRecord;
import com.evralin.chat.records.ConversationEvent;
import com.evralin.recipient.ConversationId;

/**
 * Callbacks for sync results, covering saved records and events, added or removed items and
 * accounts, and sync completion.
 */
public interface ResultListener {

	public void onRecordSaved(ChatRecord result, boolean updated);

	public void onEventSaved(ConversationEvent result);

	public void onItemsAdded(StoredItem[] items);

	public void onRecordsSaved(ChatRecord[] results, boolean updated);

	public void onEventsSaved(ConversationEvent[] results);

	public void onAccountChanged(ConversationId[] conversations, ChatEntryType[] statuses);
	
	public void onItemsRemoved(StoredItem[] items);
	
	public void onAccountRemoved(ConversationId[] conversations, ChatEntryType[] statuses);

	public void onSyncComplete();

}
