/*
 * Group event naming a participant who joined a conversation, routed to visitParticipantJoined.
 */
package com.evralin.chat.persistent;

import com.evralin.recipient.ConversationId;
import com.evralin.recipient.Msisdn;

public class ParticipantJoinedEvent extends GroupEvent {

    public final Msisdn joinedParticipant;

    public ParticipantJoinedEvent(ConversationId conversationId, Msisdn joinedParticipant) {
        super(conversationId);
        // Stores a copy of the Msisdn, detaching the event from the caller's object; a null
        // joinedParticipant fails at construction.
        this.joinedParticipant = (Msisdn) joinedParticipant.copy();
    }

    @Override
    public void accept(GroupEventVisitor visitor) {
        visitor.visitParticipantJoined(this);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!super.equals(obj)) return false;
        if (getClass() != obj.getClass()) return false;
        ParticipantJoinedEvent other = (ParticipantJoinedEvent) obj;
        if (joinedParticipant == null) {
            if (other.joinedParticipant != null) return false;
        } else if (!joinedParticipant.equals(other.joinedParticipant)) return false;
        return true;
    }

}
