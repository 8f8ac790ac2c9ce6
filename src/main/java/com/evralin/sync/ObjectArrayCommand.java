/*
 * Command carrying stored items, handed to a CommandTarget's handler through onItemsRemoved.
 * QueryHandle.queueObjectStore creates it, and StorageManager.applyObjects calls that for i 2 when
 * arg is not 1.
 */
package com.evralin.sync;

import com.evralin.events.Event;
import com.evralin.events.Event2;
import com.evralin.utils.Arrays;

public final class ObjectArrayCommand extends Event2 {
    StoredItem[] objects;

    public ObjectArrayCommand(StoredItem[] items) {
        objects = items;
    }

    @Override
    public void dispatch(Event target) {
        if (target instanceof CommandTarget) {
            ((CommandTarget) target).handler.onItemsRemoved(objects);
        }
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ObjectArrayCommand))
            return false;
        ObjectArrayCommand command = (ObjectArrayCommand) other;
        // Equality rests only on the item arrays.
        return Arrays.equals(objects, command.objects);
    }
}
