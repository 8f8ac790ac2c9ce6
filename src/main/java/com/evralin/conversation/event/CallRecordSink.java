/*
 * Abstract base for events that come from one participant and are backed by a StoredItem payload.
 * The kind field tells call records, participation changes and SMS invitations apart. The id and
 * author are read from the payload, so the payload must be set before getId or getAuthor is
 * called. Equality adds an exact-class check and a payload comparison to the parent's conversation
 * check. Subclasses supply visibility and message text, and copyTo transfers this event's state
 * into another instance.
 */
package com.evralin.conversation.event;

import com.evralin.chat.persistent.ChatEntryType;
import com.evralin.sync.StoredItem;
import com.evralin.recipient.ConversationId;
import com.evralin.recipient.Msisdn;
import com.evralin.recipient.Recipient;
import com.evralin.strings.LocalizedStrings;
import com.evralin.utils.NullSafeEquals;
import com.evralin.utils.QnUuid;

import java.util.Date;

public abstract class CallRecordSink extends BaseEvent {
   
    protected Msisdn participant;
    
    /**
     * ChatEntryType.TYPING messages represent a CAll Record 
     * ChatEntryType.FAILED messages represent a Participation change 
     * ChatEntryType.READ messages represent an SMS invitation
     */
    protected ChatEntryType kind;
    
    protected StoredItem payload;
    
    protected boolean active;
    
    protected int sequence;

    public CallRecordSink(ChatEntryType kind,
                          Msisdn participant,
                          ConversationId conversation,
                          Date timestamp,
                          StoredItem payload,
                          boolean active) {
        super(conversation, timestamp);
        this.participant = participant;
        this.kind = kind;
        this.payload = payload;
        this.active = active;
        // -1 is the value held until setSequence is called.
        this.sequence = -1;
    }

    public boolean isOtherThan(Msisdn participantToCompare) {
        // The stored participant must be non-null; Msisdn.equals decides the match.
        return !participant.equals(participantToCompare);
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }


    public QnUuid getId() {
        return payload.getUuid();
    }

    public Recipient getAuthor() {
        return payload.getLocation();
    }

    public StoredItem getPayload() {
        return payload;
    }

    public void setPayload(StoredItem payload) {
        this.payload = payload;
    }

    public ChatEntryType getKind() {
        return this.kind;
    }

    public Msisdn getParticipant() {
        return participant;
    }

    public void setParticipant(Msisdn participant) {
        this.participant = participant;
    }
    
    public int getSequence() {
        return sequence;
    }
    
    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public boolean isFrom(Msisdn participant) {
        return !isOtherThan(participant);
    }
    
    public abstract boolean isVisibleTo(Msisdn participant);

    public abstract String getMessage();

    /////////////////////// equals, hashCode, toString implementation

    public int hashCode() {
        final int PRIME = 31;
        // Combines the parent's conversation-based hash with the payload hash, and a null payload
        // adds 0. Example: a parent hash of 532 and a payload hash of 10 give 31 * 532 + 10 =
        // 16502.
        int result = super.hashCode();
        result = PRIME * result +
                     (getPayload() == null ? 0 : getPayload().hashCode());
        return result;
    }

    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        // super.equals has already returned false for null, so getClass cannot fail here. The
        // exact-class test stops a CallRecordEvent from equalling a ParticipationChangeEntry that
        // has the same conversation and payload.
        if (getClass() != obj.getClass())
            return false;
        CallRecordSink other = (CallRecordSink)obj;
        return NullSafeEquals.equal(getPayload(), other.getPayload());
    }

    public String toString() {
        return "Event type " + getPayload() + " in conversation " + conversation + " from " + participant;
    }

    public boolean isInactive() {
        return !isActive();
    }

    public boolean isSameAs(Object other) {
        // Delegates to equals by default; subclasses override it with their own field comparisons.
        return equals(other);
    }
    
    protected void copyTo(CallRecordSink sink) {
        // The participant is copied through copy(), while the payload is shared by reference.
        // Setting the timestamp through setTimestamp clears the target's cached date strings. The
        // target keeps its own conversation.
        sink.participant = Msisdn.class.cast(participant.copy());
        sink.setTimestamp(timestamp);
        sink.kind = kind;
        sink.payload = payload;
        sink.active = active;
        sink.sequence = sequence;
    }

    public boolean isInvitation() {
        return kind == ChatEntryType.READ;
    }
    
    public String getLabelPrefix() {
        // Invitation entries get the localized SMS word followed by a space, and every other kind
        // gets an empty prefix.
        return isInvitation() ? "" + LocalizedStrings.getSms() + " " : "";
    }
}
