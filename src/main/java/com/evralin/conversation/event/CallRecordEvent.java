/*
 * Records a call, with its duration, outcome and end time. The super call passes
 * ChatEntryType.TYPING, which the parent treats as a call record. Outcome 1 counts as successful,
 * and outcome 0 hides the call from every participant. Outcome 4 counts as a rejection only when
 * it is checked against someone other than the stored participant. toString and getMessage both
 * produce "call <timestamp> <duration>s successful|missed".
 */
package com.evralin.conversation.event;

import com.evralin.chat.persistent.ChatEntryType;
import com.evralin.sync.StoredItem;
import com.evralin.recipient.ConversationId;
import com.evralin.recipient.Msisdn;

import java.util.Date;

public class CallRecordEvent extends CallRecordSink {

    private int duration;
    private int outcome;
    private Date endTime;

    public CallRecordEvent(Msisdn participant,
                           ConversationId id,
                           Date timestamp,
                           StoredItem payload,
                           boolean active,
                           int duration,
                           int outcome,
                           Date endTime) {
        super(ChatEntryType.TYPING, participant, id, timestamp, payload, active);
        this.duration = duration;
        this.outcome = outcome;
        this.endTime = endTime;
    }

    @Override
    public Date getTimestamp() {
        return timestamp;
    }

    public int getDuration() {
        return duration;
    }

    // outcome 1 marks a successful call
    public boolean wasSuccessful() {
        return outcome == 1;
    }

    public boolean wasRejectedBy(Msisdn participant) {
        // Example: with participant A stored and outcome 4, passing B returns true and passing A
        // returns false.
        return isOtherThan(participant) && outcome == 4;
    }

    public int getOutcome() {
        return outcome;
    }

    public Date getEndTime() {
        return endTime;
    }

    public String toString() {
        return getMessage();
    }

    public String getMessage() {
        StringBuffer sb = new StringBuffer();
        sb.append("call ");
        sb.append(timestamp.toString());
        sb.append(" ");
        sb.append(duration);
        sb.append("s");
        sb.append(" ");
        // Every outcome other than 1, including 4, is printed as "missed".
        sb.append(wasSuccessful() ? "successful" : "missed");
        return sb.toString();
    }

    public boolean isInactive() {
        // Overrides the parent, which returns !active, so call records never report inactive
        // whatever their active flag holds.
        return false;
    }

    public boolean isVisibleTo(Msisdn participant) {
        // calls with outcome 0 are hidden
        return outcome != 0;
    }
}
