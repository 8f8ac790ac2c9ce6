/*
 * Group event naming a participant removed from a conversation, routed to visitParticipantRemoved.
 */
package com.evralin.chat.persistent;

import com.evralin.recipient.ConversationId;
import com.evralin.recipient.Msisdn;

public class ParticipantRemovedEvent extends GroupEvent {

    /**
     * Public and not final, so callers may reassign it after construction; equals handles a null
     * value.
     */
    public Msisdn removedParticipant;

    public ParticipantRemovedEvent(ConversationId conversationId, Msisdn removedMsisdn) {
        super(conversationId);
        // Copies the Msisdn so the caller's object can change without affecting the event; a null
        // removedMsisdn fails here.
        removedParticipant = (Msisdn) removedMsisdn.copy();
    }

    @Override
    public void accept(GroupEventVisitor visitor) {
        visitor.visitParticipantRemoved(this);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!super.equals(obj)) return false;
        if (getClass() != obj.getClass()) return false;
        ParticipantRemovedEvent other = (ParticipantRemovedEvent) obj;
        if (removedParticipant == null) {
            if (other.removedParticipant != null) return false;
        } else if (!removedParticipant.equals(other.removedParticipant)) return false;
        return true;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("ParticipantRemoved ");
        sb.append(removedParticipant);
        return sb.toString();
    }

}
