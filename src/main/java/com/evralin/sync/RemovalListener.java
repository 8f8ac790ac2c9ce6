/*
 * Callbacks for items inserted or deleted, and for a conversation's entry types being added or
 * removed; AddEvent and RemoveEvent call them when dispatched.
 */
package com.evralin.sync;

import com.evralin.chat.persistent.ChatEntryType;
import com.evralin.recipient.ConversationId;

public interface RemovalListener {
	
	public void onItemsInserted(StoredItem[] items);
	
	public void onItemsDeleted(StoredItem[] items);
	
	public void onAccountAdded(ConversationId conversations, ChatEntryType[] statuses);
	
	public void onAccountRemoved(ConversationId conversations, ChatEntryType[] statuses);
}
