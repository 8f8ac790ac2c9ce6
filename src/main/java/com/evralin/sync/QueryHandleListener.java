/*
 * Receiver for a QueryHandle's updates: an item change at index i becomes an engine fetch through
 * addUpdate, and a clear calls deactivate, which passes false to updateStored.
 */
package com.evralin.sync;

import com.evralin.events.BaseEventListener;
import com.evralin.events.EventSource2;

class QueryHandleListener extends BaseEventListener implements QueueListener {
    private final QueryHandle owner;

    QueryHandleListener(QueryHandle handle, EventSource2 event) {
        super(event);
        owner = handle;
    }

    @Override
    public void onItemChanged(int i, StoredItem obj) {
        owner.addUpdate(i, obj);
    }

    @Override
    public void onCleared() {
        owner.deactivate();
    }
}
