/*
 * Sender that a QueryHandle dispatches to; it fires an ItemEvent per added object or a ClearEvent.
 */
package com.evralin.sync;

import com.evralin.events.EventSender;

public class UpdateQueue extends EventSender {
    public void addObject(int i, StoredItem obj) {
        fire(new ItemEvent(i, obj));
    }

    public void clear() {
        fire(new ClearEvent());
    }
}
