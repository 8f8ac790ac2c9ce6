/*
 * Event2 that, when dispatched, tells RemovalListener receivers about an addition: either an
 * account with its entry types or a batch of stored items, chosen by usesAccount.
 */
package com.evralin.sync;

import com.evralin.chat.persistent.ChatEntryType;
import com.evralin.events.Event;
import com.evralin.events.Event2;
import com.evralin.recipient.ConversationId;

public final class AddEvent extends Event2 {

	StoredItem[] items;

	ConversationId account;

	ChatEntryType[] types;

	/**
	 * Picks which RemovalListener callback dispatch makes; the shown constructor sets it to true.
	 */
	boolean usesAccount;

	public AddEvent(ConversationId account, ChatEntryType[] types) {
		this.account = account;
		this.types = types;
		this.usesAccount = true;
	}

	@Override
	public void dispatch(Event n) {
		// Receivers that are not a RemovalListener get no call.
		if (n instanceof RemovalListener) {
			if (usesAccount)
				((RemovalListener) n).onAccountAdded(account, types);
			else
				((RemovalListener) n).onItemsInserted(items);
		}
	}

}
