package com.evralin.chat.persistent;

import com.evralin.event.DispatchableEvent;
import com.evralin.event.Event;
import com.evralin.recipient.ConversationId;

/**
 * Control message aimed at one group; dispatch only acts on targets that implement ControlVisitor.
 */
public abstract class ControlMessage extends DispatchableEvent {

    public final ConversationId groupId;

    public ControlMessage(ConversationId groupId) {
        this.groupId = groupId;
    }

    public abstract void accept(ControlVisitor manager);

    @Override
    public void dispatch(Event target) {
        // Any other target is skipped silently, with no error raised.
        if (target instanceof ControlVisitor) {
            accept((ControlVisitor) target);
        }
    }

}
