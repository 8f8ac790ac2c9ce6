/*
 * Sender that StorageManager passes to dispatchTo. Each method wraps its arguments in one event
 * and fires it; the last two both build a RemoveEvent, one from items and one from a recipient and
 * types.
 */
package com.evralin.sync;

import com.evralin.chat.persistent.ChatEntryType;
import com.evralin.events.EventSender;
import com.evralin.recipient.ConversationId;

public class LoadQueue extends EventSender {
    public void enqueueLoad(ConversationId id, ChatEntryType[] type) {
        fire(new AddEvent(id, type));
    }

    public void enqueueObjects(StoredItem[] items) {
        fire(new RemoveEvent(items));
    }

    public void enqueueAddAll(ConversationId id, ChatEntryType[] type) {
        fire(new RemoveEvent(id, type));
    }
}
