/*
 * Command carrying call records plus a boolean flag, delivered to a CommandTarget's handler as
 * onRecordsSaved(entries, flag).
 */
package com.evralin.sync;

import com.evralin.conversation.event.CallRecordSink;
import com.evralin.events.Event;
import com.evralin.events.Event2;
import com.evralin.utils.Arrays;

public final class FlaggedEntryCommand extends Event2 {
    public CallRecordSink[] entries;
    public boolean flag;

    public FlaggedEntryCommand(CallRecordSink[] logs, boolean val) {
        entries = logs;
        flag = val;
    }

    @Override
    public void dispatch(Event target) {
        if (target instanceof CommandTarget) {
            ((CommandTarget) target).handler.onRecordsSaved(entries, flag);
        }
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof FlaggedEntryCommand))
            return false;
        // Equality requires Arrays.equals on the record arrays and an identical flag, so a true
        // batch and a false batch with the same records differ.
        return (Arrays.equals(entries, ((FlaggedEntryCommand) other).entries) && flag == ((FlaggedEntryCommand) other).flag);
    }
}
