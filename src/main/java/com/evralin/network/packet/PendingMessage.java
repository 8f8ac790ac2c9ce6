/*
 * Outgoing block state: payload, sequence number, priority, uuid and deadline.
 */
package com.evralin.network.packet;

import com.evralin.utils.QnUuid;

class PendingMessage {
    static final int NO_DEADLINE = -1;
    static final int NO_SEQNR = -1;
    int seqNum;
    QnUuid uuid;
    int deadline;
    byte[] data;
    int priority;

    PendingMessage() {
    }

    /**
     * Non-critical blocks never expire. After clearDeadline, a critical block counts as expired at
     * any time of 0 or more.
     */
    boolean isExpired(final int millis) {
        return isCritical() && deadline <= millis;
    }

    boolean isAckedBy(final int seq) {
        return seqNum <= seq;
    }

    boolean isCritical() {
        // priority 2 marks time-critical messages
        return priority == 2;
    }

    void clearDeadline() {
        deadline = 0;
    }
}
