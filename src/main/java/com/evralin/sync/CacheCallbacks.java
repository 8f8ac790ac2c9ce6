/*
 * Relays storage notifications to the sync engine of the owning StorageManager, whose getTarget
 * returns this object. Every callback first checks that the engine is open, so a call before open
 * or after close is dropped with a logged warning. Item arrays go to the chunked request methods.
 * Account notifications pass a recipient vector and the entry types converted to codes.
 */
package com.evralin.sync;

import com.evralin.chat.persistent.ChatEntryType;
import com.evralin.events.BaseEventListener;
import com.evralin.events.EventSource2;
import com.evralin.recipient.ConversationId;

import java.util.Vector;

class CacheCallbacks extends BaseEventListener implements RemovalListener {
    private final StorageManager owner;

    CacheCallbacks(StorageManager manager, EventSource2 context) {
        super(context);
        this.owner = manager;
    }

    @Override
    public void onItemsInserted(StoredItem[] objects) {
        if (StorageManager.isLoaded(owner)) {
            StorageManager.getDatabase(owner).requestEventsByChunks(objects);
        }
    }

    @Override
    public void onAccountAdded(ConversationId recipient, ChatEntryType[] types) {
        if (StorageManager.isLoaded(owner)) {
            Vector ids = new Vector();

            // A null recipient leaves the vector empty instead of adding a null element.
            if (recipient != null) {
                ids.addElement(recipient);
            }

            StorageManager.getDatabase(owner).requestEvents(ids, ProtoConverter.toCodes(types));
        }
    }

    @Override
    public void onItemsDeleted(StoredItem[] objects) {
        if (StorageManager.isLoaded(owner)) {
            StorageManager.getDatabase(owner).requestDeleteByChunks(objects);
        }
    }

    @Override
    public void onAccountRemoved(ConversationId recipient, ChatEntryType[] types) {
        if (StorageManager.isLoaded(owner)) {
            Vector ids = new Vector();

            if (recipient != null) {
                ids.addElement(recipient);
            }

            StorageManager.getDatabase(owner).requestDelete(ids, ProtoConverter.toCodes(types));
        }
    }
}
