/*
 * Command that delivers a batch of event groups to a CommandTarget's handler through
 * onEventsSaved; any other target gets nothing.
 */
package com.evralin.sync;

import com.evralin.conversation.event.EventGroup;
import com.evralin.events.Event;
import com.evralin.events.Event2;
import com.evralin.utils.Arrays;

public final class EntryArrayCommand extends Event2 {
    EventGroup[] entries;

    public EntryArrayCommand(EventGroup[] logs) {
        entries = logs;
    }

    @Override
    public void dispatch(Event target) {
        if (target instanceof CommandTarget) {
            ((CommandTarget) target).handler.onEventsSaved(entries);
        }
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof EntryArrayCommand))
            return false;
        EntryArrayCommand command = (EntryArrayCommand) other;
        // Two commands are equal only when they hold the same number of groups and each pair at
        // the same index passes isSameAs, so order matters.
        if (entries.length != command.entries.length)
            return false;
        for (int i = 0; i < entries.length; i++)
            if (!entries[i].isSameAs(command.entries[i]))
                return false;
        return true;
    }

    @Override
    public String toString() {
        // The count comes first, then the rendered array.
        return entries.length + " " + Arrays.toString(entries);
    }
}
