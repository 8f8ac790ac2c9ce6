/*
 * Models a message's delivery state as an integer code, with shared constants, parsing from codes,
 * equality by code and a table of allowed state changes. Parsing can return new instances, so
 * states are compared with equals rather than ==. canTransitionTo decides whether moving from the
 * current state to another is allowed, and UNKNOWN may move to any other state.
 */
package com.evralin.chat.persistent;

public class MessageStatus {
    
    /**
     * UNKNOWN and ANY use codes outside the parsed range 1..10, so fromCode never yields ANY and
     * yields UNKNOWN only for rejected codes.
     */
    public static final MessageStatus UNKNOWN = new MessageStatus(100);
    public static final MessageStatus SENDING = new MessageStatus(1);
    public static final MessageStatus SENT = new MessageStatus(3);
    public static final MessageStatus TAMPERED = new MessageStatus(4);
    public static final MessageStatus RECIPIENT_OFFLINE = new MessageStatus(5);
    public static final MessageStatus FAILED = new MessageStatus(6);
    public static final MessageStatus TIMED_OUT = new MessageStatus(7);
    public static final MessageStatus DELIVERED = new MessageStatus(8);
    public static final MessageStatus ACKNOWLEDGED = new MessageStatus(9);
    public static final MessageStatus REQUESTING_KEYS = new MessageStatus(11);
    public static final MessageStatus WAITING_FOR_KEYS = new MessageStatus(12);
    public static final MessageStatus ANY = new MessageStatus(1000);

    private final int state;

    private MessageStatus(int state) {
        this.state = state;
    }

    public int get() {
        return state;
    }

    /**
     * Code 2 becomes REQUESTING_KEYS and other in-range codes become a new instance; codes 11 and
     * 12 are above 10, so fromCode(11) returns UNKNOWN rather than REQUESTING_KEYS.
     */
    public static MessageStatus fromCode(int code) {
        if (code < 1 || code > 10) return UNKNOWN; // codes outside 1..10 are unknown
        if (code == 2) {
            return REQUESTING_KEYS;
        }
        return new MessageStatus(code);
    }

    /**
     * Creates a status from a code without range checking; code 2 maps to WAITING_FOR_KEYS.
     */
    public static MessageStatus fromCodeUnchecked(int code) {
        if (code == 2) {
            return WAITING_FOR_KEYS;
        }
        // Any other value, including negatives or 100, is wrapped as it is, so
        // fromCodeUnchecked(11) equals REQUESTING_KEYS.
        return new MessageStatus(code);
    }

    @Override
    public boolean equals(Object rhs) {
        // Two instances are equal whenever their codes match, even if they were created separately
        // by fromCode.
        return (rhs instanceof MessageStatus && ((MessageStatus) rhs).get() == this.state);
    }

    public boolean isAwaitingKeys() {
        return this.state == WAITING_FOR_KEYS.state || this.state == REQUESTING_KEYS.state;
    }

    /**
     * States without a case, such as DELIVERED, ACKNOWLEDGED, TAMPERED and ANY, allow no
     * transition; for example, SENT to DELIVERED returns true, but DELIVERED to SENT falls through
     * to false.
     */
    public boolean canTransitionTo(MessageStatus status) {
        switch (this.state) {
            case 1: // SENDING
                return status.equals(SENT) || status.equals(TIMED_OUT) || status.equals(RECIPIENT_OFFLINE) ||
                        status.equals(FAILED) || status.equals(ACKNOWLEDGED);
            case 3: // SENT
                return status.equals(ACKNOWLEDGED) || status.equals(DELIVERED) || status.equals(TIMED_OUT) ||
                        status.equals(REQUESTING_KEYS) || status.equals(WAITING_FOR_KEYS) || status.equals(RECIPIENT_OFFLINE);
            case 5: // RECIPIENT_OFFLINE
            case 6: // FAILED
                return status.equals(REQUESTING_KEYS) || status.equals(WAITING_FOR_KEYS) || status.equals(SENDING);
            case 11: // REQUESTING_KEYS
                return status.equals(WAITING_FOR_KEYS) || status.equals(FAILED) || status.equals(TIMED_OUT) || status.equals(SENDING);
            case 12: // WAITING_FOR_KEYS
                return status.equals(SENDING) || status.equals(FAILED) || status.equals(TIMED_OUT);
            case 7: // TIMED_OUT
                return status.equals(REQUESTING_KEYS) || status.equals(WAITING_FOR_KEYS) || status.equals(SENDING);
            case 100: // UNKNOWN may move to any other status
                return !status.equals(UNKNOWN);
        }
        return false;
    }

    @Override
    public String toString() {
        // Codes without a case, such as 1000 for ANY or 10 from fromCode, print as "unexpected"
        // followed by the number.
        switch (state) {
            case 1:
                return "sending";
            case 2:
                return "unknown key";
            case 3:
                return "sent";
            case 4:
                return "tampered with";
            case 5:
                return "recipient offline";
            case 6:
                return "failed";
            case 7:
                return "timed out";
            case 8:
                return "delivered";
            case 9:
                return "acknowledged";
            case 11:
                return "requesting keys";
            case 12:
                return "waiting for keys";
            case 100:
                return "unknown";
            default:
                return "unexpected " + state;
        }
    }

}
