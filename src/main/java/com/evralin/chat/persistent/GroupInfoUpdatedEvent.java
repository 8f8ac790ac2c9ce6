/*
 * Group event announcing changed group details, routed to visitGroupInfoUpdated.
 */
package com.evralin.chat.persistent;

import com.evralin.recipient.Contact;
import com.evralin.recipient.ConversationId;

public class GroupInfoUpdatedEvent extends GroupEvent {

    public Contact groupInfo;

    public GroupInfoUpdatedEvent(ConversationId conversationId, Contact groupInfo) {
        super(conversationId);
        // Stores a copy, so later changes to the caller's Contact do not alter the event; a null
        // groupInfo fails here.
        this.groupInfo = groupInfo.copy();
    }

    @Override
    public void accept(GroupEventVisitor visitor) {
        visitor.visitGroupInfoUpdated(this);
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("GroupInfoUpdated ");
        sb.append(groupInfo);
        return sb.toString();
    }

}
