/*
 * Event command whose only receivers are CommandTarget instances; any other listener passed to
 * dispatch is skipped. StorageManager.applyObjects triggers it for each matching handle when its
 * arg is 1 and i is 2.
 */
package com.evralin.sync;

import com.evralin.chat.persistent.ChatEntryType;
import com.evralin.events.Event;
import com.evralin.events.Event2;
import com.evralin.recipient.ConversationId;
import com.evralin.utils.Arrays;

/**
 * Carries recipient ids and entry types of a deletion (QueryHandle.queueStore). Delivery hands both
 * arrays unchanged to the handler's onAccountRemoved.
 */
public final class KeyValueCommand extends Event2 {
    ConversationId[] keys;
    ChatEntryType[] values;

    public KeyValueCommand(ConversationId[] ids, ChatEntryType[] types) {
        keys = ids;
        values = types;
    }

    @Override
    public void dispatch(Event target) {
        if (target instanceof CommandTarget) {
            ((CommandTarget) target).handler.onAccountRemoved(keys, values);
        }
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof KeyValueCommand))
            return false;
        KeyValueCommand command = (KeyValueCommand) other;
        // Equal when both the id arrays and the type arrays compare equal under the utility
        // Arrays.equals.
        return (Arrays.equals(keys, command.keys) && Arrays.equals(values, command.values));
    }
}
