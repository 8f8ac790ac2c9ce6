/*
 * Event2 that tells RemovalListener receivers about a removal. The items constructor leads to
 * onItemsDeleted, and the account constructor leads to onAccountRemoved with its entry types.
 */
package com.evralin.sync;

import com.evralin.chat.persistent.ChatEntryType;
import com.evralin.events.Event;
import com.evralin.events.Event2;
import com.evralin.recipient.ConversationId;

public final class RemoveEvent extends Event2 {

	StoredItem[] items;
	
	ConversationId account;
	
	ChatEntryType[] types;
	
	/**
	 * Set by whichever constructor was used; it decides which callback dispatch makes.
	 */
	boolean usesAccount;

	public RemoveEvent(StoredItem[] items) {
		this.items = items;
		usesAccount = false;
	}
	
	public RemoveEvent(ConversationId account, ChatEntryType[] types) {
		this.account = account;
		this.types = types;
		this.usesAccount = true;
	}

	@Override
	public void dispatch(Event n) {
		if (n instanceof RemovalListener) {
			if (usesAccount)
				((RemovalListener) n).onAccountRemoved(account, types);
			else
				((RemovalListener) n).onItemsDeleted(items);
		}
	}

}
