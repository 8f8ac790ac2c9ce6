/*
 * Group event naming a participant invited into a conversation, routed to visitParticipantInvited.
 */
package com.evralin.chat.persistent;

import com.evralin.recipient.ConversationId;
import com.evralin.recipient.Msisdn;

public class ParticipantInvitedEvent extends GroupEvent {

    public final Msisdn participant;

    public ParticipantInvitedEvent(ConversationId conversationId, Msisdn participant) {
        super(conversationId);
        // Keeps its own copy of the Msisdn, so later changes by the caller do not reach the event;
        // a null participant fails here.
        this.participant = (Msisdn) participant.copy();
    }

    @Override
    public void accept(GroupEventVisitor visitor) {
        visitor.visitParticipantInvited(this);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!super.equals(obj)) return false;
        if (getClass() != obj.getClass()) return false;
        ParticipantInvitedEvent other = (ParticipantInvitedEvent) obj;
        if (participant == null) {
            if (other.participant != null) return false;
        } else if (!participant.equals(other.participant)) return false;
        return true;
    }

}
