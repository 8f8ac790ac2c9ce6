/*
 * Base for events about one group conversation, carrying that conversation's id. dispatch hands
 * the event to accept only when the target implements GroupEventVisitor. Each subclass then picks
 * its own visitor method, and any other target is skipped without error.
 */
package com.evralin.chat.persistent;

import com.evralin.events.Event2;
import com.evralin.events.Event;
import com.evralin.recipient.ConversationId;

public abstract class GroupEvent extends Event2 {

    public final ConversationId groupId;

    protected GroupEvent(ConversationId conversationId) {
        groupId = conversationId;
    }

    public abstract void accept(GroupEventVisitor visitor);

    @Override
    public void dispatch(Event target) {
        if (target instanceof GroupEventVisitor) {
            accept((GroupEventVisitor) target);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        GroupEvent other = (GroupEvent) obj;
        return groupId.equals(other.groupId);
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(getClass());
        sb.append(" [");
        sb.append(groupId.toString());
        sb.append("]");
        return sb.toString();
    }

}
