/*
 * Group event naming a member added to a conversation, routed to visitParticipantAdded.
 */
package com.evralin.chat.persistent;

import com.evralin.recipient.ConversationId;
import com.evralin.recipient.Msisdn;

public class ParticipantAddedEvent extends GroupEvent {

    public final Msisdn member;

    public ParticipantAddedEvent(ConversationId conversationId, Msisdn msisdn) {
        super(conversationId);
        // Keeps its own copy of the Msisdn so the caller can change theirs afterwards; a null
        // msisdn fails here.
        member = (Msisdn) msisdn.copy();
    }

    @Override
    public void accept(GroupEventVisitor visitor) {
        visitor.visitParticipantAdded(this);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!super.equals(obj)) return false;
        if (getClass() != obj.getClass()) return false;
        ParticipantAddedEvent other = (ParticipantAddedEvent) obj;
        if (member == null) {
            if (other.member != null) return false;
        } else if (!member.equals(other.member)) return false;
        return true;
    }
}
