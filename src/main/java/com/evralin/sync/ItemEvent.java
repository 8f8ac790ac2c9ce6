/*
 * Event2 that carries an index and a StoredItem and passes both to onItemChanged on receivers that
 * implement QueueListener.
 */
package com.evralin.sync;

import com.evralin.events.Event;
import com.evralin.events.Event2;

public final class ItemEvent extends Event2 {

	int itemIndex;

	StoredItem item;

	public ItemEvent(int itemIndex, StoredItem item) {
		this.itemIndex = itemIndex;
		this.item = item;
	}

	@Override
	public void dispatch(Event n) {
		if (n instanceof QueueListener)
			((QueueListener) n).onItemChanged(itemIndex, item);
	}

}
