/*
 * Group event marking a group as synced, routed to visitGroupSynced; only this package creates it.
 */
package com.evralin.chat.persistent;

import com.evralin.recipient.ConversationId;

public class GroupSyncedEvent extends GroupEvent {

    GroupSyncedEvent(ConversationId conversationId) {
        super(conversationId);
    }

    @Override
    public void accept(GroupEventVisitor visitor) {
        visitor.visitGroupSynced(this);
    }

}
