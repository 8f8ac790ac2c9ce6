/*
 * Group event carrying the mute flag for a conversation, routed to visitMuted.
 */
package com.evralin.chat.persistent;

import com.evralin.recipient.ConversationId;

public class MutedEvent extends GroupEvent {

    public boolean muted;

    public MutedEvent(ConversationId conversationId, boolean muted) {
        super(conversationId);
        this.muted = muted;
    }

    @Override
    public void accept(GroupEventVisitor visitor) {
        visitor.visitMuted(this);
    }

    @Override
    public String toString() {
        return new StringBuffer().append("Muted ").append(muted).toString();
    }

}
