/*
 * Summarises one conversation for display. It holds the participants, an optional latest event, an
 * optional Contact status, a count, a state and a muted flag. Its timestamp comes from the event,
 * or else from the status date, or else from the time of construction. equals stays with the
 * parent's conversation-only match plus a class check, so it agrees with hashCode. isSameAs
 * compares the full content and treats the participants as an unordered set.
 */
package com.evralin.conversation.event;

import com.evralin.recipient.Contact;
import com.evralin.recipient.ConversationId;
import com.evralin.recipient.Msisdn;
import com.evralin.utils.Arrays;
import com.evralin.utils.QnDateFormat;

import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

public class EventGroup extends BaseEvent {
    
    protected boolean muted;
    
    protected Contact conversationStatus;
    
    protected CallRecordSink event;
    
    protected int count;
    
    protected int state;
    
    protected Msisdn[] participants;

    public EventGroup(ConversationId conversation,
                      Msisdn[] participants,
                      CallRecordSink event,
                      int count,
                      int state,
                      Contact conversationStatus,
                      boolean muted) {
        super(conversation, computeDate(event, conversationStatus));
        this.event = event;
        this.count = count;
        this.state = state;
        this.conversationStatus = conversationStatus;
        this.participants = participants;
        this.muted = muted;
    }

    private static Date computeDate(CallRecordSink event, Contact conversationStatus) {
        // When both an event and a status are present, the event's timestamp wins.
        Date result = null;
        if (event == null && conversationStatus == null) {
            result = new Date();
        } else if (event != null) {
                result = event.timestamp;
        } else {
            result = conversationStatus.getDate();
        }
        return result;
    }

    public int getCount() {
        return count;
    }

    public int getState() {
        return state;
    }

    public Contact getConversationStatus() {
        return conversationStatus;
    }

    public Msisdn[] getParticipants() {
        return participants;
    }
    
    public boolean isMuted() {
        return muted;
    }
    
    public Msisdn getFirstParticipant() {
        // An empty array gives null; a null array throws.
        return participants.length > 0 ? participants[0] : null;
    }

    public Msisdn[] participantsWith(Msisdn me) {
        Vector phones = new Vector();
        // The caller's own number is put first only when there is no status or the status is
        // verified. Example: with no status and participants [A, B] the result is [me, A, B]; with
        // an unverified status it is [A, B].
        if (!hasStatusInfo() || conversationStatus.isVerified()) {
            phones.addElement(me);
        }
        Arrays.addAll(phones, participants);
        return Arrays.toPhoneAddressArray(phones);
    }

    public String getEventMessage() {
        return event != null ? event.getMessage() : "";
    }
    
    public CallRecordSink getEvent() {
        return event;
    }

    public Object getSortKey() {
        // Returns a Long rather than the parent's Date. The event's payload timestamp is used
        // first, then the status id, and -1 when neither exists. An event with a null payload
        // throws here.
        long result = -1;
        if (event == null && conversationStatus == null) {
            result = -1;
        } else if (event != null) {
            result = event.getPayload().getTimestamp();
        } else {
            result = conversationStatus.getId();
        }
        return new Long(result);
    }

    @Override
    public String getInitialChar(boolean includeYear) {
        Date now = new Date();
        // Unlike the parent, this is not cached and is recomputed against the current time on each
        // call.
        String result = QnDateFormat.getInstance().formatRange(timestamp, now);
        return result;
    }

    public boolean hasStatusInfo() {
        return conversationStatus != null;
    }

    public int hashCode() {
        return super.hashCode();
    }

    public boolean equals(Object obj) {
        // result only turns false through the parent or class check, so groups of the same class
        // in the same conversation are equal whatever their participants, count or event.
        boolean result = true;
        if (this == obj) {
            result = true;
        } else if (!super.equals(obj)) {
            result = false;
        } else if (getClass() != obj.getClass()) {
            result = false;
        }
        return result;
    }

    public boolean isSameAs(Object obj) {
        boolean result = false;
        if (this == obj) {
            result = true;
        } else if (!super.equals(obj)) {
            result = false;
        } else if (getClass() != obj.getClass()) {
            result = false;
        } else {
            EventGroup other = (EventGroup)obj;
            // Lengths are compared first, and then each of the other group's participants must be
            // found in this group's set. Example: [A, B] against [B, A] passes, whatever the
            // order.
            if (participants.length != other.participants.length) {
                result = false;
            } else {
                Hashtable lookup = new Hashtable();
                for (int i = 0; i < participants.length; i++) {
                    lookup.put(participants[i], new Object());
                }
                boolean abort = false;
                for (int i = 0; i < other.participants.length; i++) {
                    if (!lookup.containsKey(other.participants[i])) {
                        abort = true;
                        break;
                    }
                }
                if (abort) {
                    result = false;
                } else {
                    // Statuses match when both are null or Contact.equals agrees.
                    if (conversationStatus == null) {
                        if (other.conversationStatus != null) {
                            result = false;
                            abort = true;
                        }
                    } else if (!conversationStatus.equals(other.conversationStatus)) {
                        result = false;
                        abort = true;
                    }
                    if (!abort) {
                        // Events are compared with CallRecordSink.equals, which checks
                        // conversation, exact class and payload.
                        if (event == null) {
                            if (other.event != null) {
                                result = false;
                                abort = true;
                            }
                        } else if (!event.equals(other.event)) {
                            result = false;
                            abort = true;
                        }
                        if (!abort) {
                            // The comparison reaches these scalar fields only after participants,
                            // status and event have all matched.
                            result = count == other.count && state == other.state &&
                                       muted == other.muted;
                        }
                    }
                }
            }
        }
        return result;
    }
    
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(Arrays.toString(participants));
        sb.append(" ");
        sb.append(conversationStatus);
        sb.append(" ");
        sb.append(event);
        sb.append(" ");
        sb.append(count);
        sb.append(" ");
        sb.append(state);
        sb.append(" ");
        sb.append(muted);
        return sb.toString();
    }

}
