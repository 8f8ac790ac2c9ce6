/*
 * Base for control messages about one conversation, holding its group id. dispatch calls accept
 * only when the target also implements ControlVisitor; any other target is silently ignored.
 */
package com.evralin.chat.persistent;

import com.evralin.events.Event2;
import com.evralin.events.Event;
import com.evralin.recipient.ConversationId;

public abstract class ControlMessage extends Event2 {

    public final ConversationId groupId;

    public ControlMessage(ConversationId groupId) {
        this.groupId = groupId;
    }

    public abstract void accept(ControlVisitor manager);

    @Override
    public void dispatch(Event target) {
        if (target instanceof ControlVisitor) {
            accept((ControlVisitor) target);
        }
    }

}
