/*
 * Group event for a group that has closed, routed to visitGroupClosed. Its package-private
 * constructor means only this package creates it.
 */
package com.evralin.chat.persistent;

import com.evralin.recipient.ConversationId;

public class GroupClosedEvent extends GroupEvent {

    GroupClosedEvent(ConversationId conversationId) {
        super(conversationId);
    }

    @Override
    public void accept(GroupEventVisitor visitor) {
        visitor.visitGroupClosed(this);
    }

}
