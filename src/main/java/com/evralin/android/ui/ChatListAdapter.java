/*
 * List adapter for chat entries that picks a view type from each item's class. Text messages and
 * transfers share one layout, and participation changes get their own. Every other item goes to
 * the superclass for its type's layout.
 */
package com.evralin.android.ui;

import android.content.Context;
import android.widget.SectionIndexer;

import com.evralin.commons.LayoutResources;
import com.evralin.conversation.event.CallRecordSink;
import com.evralin.conversation.event.ParticipationChangeEntry;
import com.evralin.chat.factory.TextMessage;
import com.evralin.filetransfer.TransferEntry;

import java.util.Vector;

public class ChatListAdapter extends ItemListAdapter implements SectionIndexer {

	public ChatListAdapter(final Context context,
			final Vector items,
			final ViewFactory delegate) {
		super(context, -1, -1, items, delegate);
	}

	// view types: 3 = text message, 4 = transfer, 5 = participation change, 0 = other
	@Override
	public int getItemViewType(final int position) {
		// Every item must be a CallRecordSink, or this cast throws.
		final CallRecordSink item = (CallRecordSink) getItem(position);
		// Participation changes are tested before transfers, so an item that is both gets type 5.
		if (item instanceof TextMessage) {
			return 3;
		}
		else if (item instanceof ParticipationChangeEntry) {
			return 5;
		}
		else if (item instanceof TransferEntry) {
			return 4;
		}

		return 0;
	}

	@Override
	public int getViewTypeCount() {
		// Android list views require every type returned by getItemViewType to be below this
		// count.
		return super.getViewTypeCount() + 2;
	}

	@Override
	protected int getLayoutForType(int itemType) {
		switch (itemType) { 
		case 3:
			// both messages and file transfers use the same layout
		case 4:
			return LayoutResources.chat_itemlist;

		case 5:
			return LayoutResources.participation_change;

		// Type 0 and any unknown type use the superclass layout.
		default:
			return super.getLayoutForType(itemType);
		}
	}
}
