/*
 * Records one status of a message for a peer, together with a timestamp. Equality ignores the
 * timestamp, and a looser matches test treats MessageStatus.ANY on either side as a wildcard.
 */
package com.evralin.chat.persistent;

import com.evralin.recipient.Msisdn;

import java.util.Date;

public class StatusEntry {

    public Date timestamp;

    public MessageStatus status;

    public Msisdn peer;

    public StatusEntry(MessageStatus status, Date timestamp, Msisdn peer) {
        this.status = status;
        this.timestamp = timestamp;
        this.peer = peer;
    }

    @Override
    public boolean equals(Object rhs) {
        if (rhs instanceof StatusEntry) {
            StatusEntry entry = (StatusEntry) rhs;
            // Only status and recipient are compared, the timestamp is not.
            return entry.status.equals(this.status)
                    && entry.peer.equals(peer);
        }
        return false;
    }

    @Override
    public Object clone() {
        // Copies the field references, so the clone shares the same Date object as the original.
        return new StatusEntry(status, timestamp, peer);
    }

    @Override
    public String toString() {
        return status.toString() + " " + peer;
    }

    public boolean matches(Object obj) {
        if (this.equals(obj)) {
            return true;
        }

        // Peers must still be equal; for example, an entry with ANY for peer P matches DELIVERED
        // for P but not for another peer.
        if (obj instanceof StatusEntry) {
            StatusEntry entry = (StatusEntry) obj;
            return (entry.peer.equals(peer) && (entry.status.equals(status) ||
                    entry.status.equals(MessageStatus.ANY) || status.equals(MessageStatus.ANY)));
        }
        return false;
    }

}
