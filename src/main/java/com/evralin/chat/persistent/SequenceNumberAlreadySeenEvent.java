/*
 * Group event for a message whose sequence number was already seen, routed to
 * visitSequenceNumberAlreadySeen; only this package creates it.
 */
package com.evralin.chat.persistent;

import com.evralin.recipient.ConversationId;

public class SequenceNumberAlreadySeenEvent extends GroupEvent {

    SequenceNumberAlreadySeenEvent(ConversationId conversationId) {
        super(conversationId);
    }

    @Override
    public void accept(GroupEventVisitor visitor) {
        visitor.visitSequenceNumberAlreadySeen(this);
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("SequenceNumberAlreadySeen ");
        sb.append(super.toString());
        return sb.toString();
    }

}
