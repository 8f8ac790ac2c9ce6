/*
 * Keeps messages awaiting acknowledgement for a ReliableChannel, in ascending deadline order.
 * insertSorted adds entries, and acknowledge drops expired, acknowledged entries from the head.
 * resendAll reports every entry as failed, both to the channel's listener and as a
 * TransmissionFailedEvent on the channel, while clear empties the queue. The Vector is private and
 * touched only inside synchronized methods, so two of them never work on it at once.
 */
package com.evralin.network.packet;

import java.util.Vector;

class MessageRetryQueue {
    private final ReliableChannel connection;
    private Vector pending;

    MessageRetryQueue(ReliableChannel connection) {
        this.connection = connection;
        this.pending = new Vector();
    }

    /** Keeps the queue ordered by deadline. */
    synchronized void insertSorted(PendingMessage msg) {
        if (this.pending.isEmpty()) {
            this.pending.addElement(msg);
            return;
        }
        // Scans back from the tail past every entry whose deadline is not earlier, so a new
        // message lands ahead of equal deadlines. For example, inserting 8 into deadlines 5, 8, 12
        // stops at 5 and inserts at index 1, giving 5, 8 (new), 8, 12.
        int i = this.pending.size() - 1;
        while (i >= 0 && ((PendingMessage) this.pending.elementAt(i)).deadline >= msg.deadline) {
            i--;
        }
        this.pending.insertElementAt(msg, i + 1);
    }

    /**
     * Walks from the head while entries are expired at time. The first expired entry not acked by
     * id returns true at once and nothing is removed. An unexpired entry or the end of the queue
     * stops the walk, removes the i entries passed and returns false; for example, acked and
     * expired A and B followed by unexpired C removes A and B.
     */
    synchronized boolean acknowledge(int time, int id) {
        int i = 0;
        while (i < this.pending.size()) {
            PendingMessage msg = (PendingMessage) this.pending.elementAt(i);
            if (!msg.isExpired(time)) {
                break;
            } else if (!msg.isAckedBy(id)) {
                return true;
            } else {
                i++;
            }
        }
        // The counted entries sit at the head, so removing index 0 i times drops exactly those.
        for (int j = 0; j < i; j++) {
            this.pending.removeElementAt(0);
        }
        return false;
    }

    synchronized void resendAll() {
        for (int i = 0; i < this.pending.size(); i++) {
            PendingMessage msg = (PendingMessage) this.pending.elementAt(i);
            // resendAll itself removes nothing; entries stay queued with their deadlines cleared.
            msg.clearDeadline();
            ReliableChannel.getListener(this.connection).messageFailed(msg.uuid);
            this.connection.fire(new TransmissionFailedEvent(msg.uuid));
        }
    }

    synchronized void clear() {
        this.pending.removeAllElements();
    }
}
