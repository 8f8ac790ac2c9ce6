/*
 * Group event for a newly created group, routed by accept to visitGroupCreated; it carries only
 * the conversation id.
 */
package com.evralin.chat.persistent;

import com.evralin.recipient.ConversationId;

public class GroupCreatedEvent extends GroupEvent {

    public GroupCreatedEvent(ConversationId conversationId) {
        super(conversationId);
    }

    @Override
    public void accept(GroupEventVisitor visitor) {
        visitor.visitGroupCreated(this);
    }

}
