/*
 * Holds a ReliableChannel's sent but unacknowledged blocks in sequence order, with nextSeq naming
 * the oldest. Cumulative acknowledgments remove blocks from the front and report each one as
 * transmitted. abortAll reports every block as failed and restarts numbering at 1. The window has
 * no locking of its own; ReliableChannel synchronizes on the window object around add, acknowledge
 * and abortAll.
 */
package com.evralin.network.packet;

import com.evralin.debug.assertions.Assertions;
import com.evralin.utils.QnVersion;

import java.util.Vector;

class MessageWindow {
    private final ReliableChannel owner;
    private int nextSeq;
    private Vector messages;

    MessageWindow(final ReliableChannel owner) {
        this.owner = owner;
        nextSeq = 1;
        messages = new Vector();
    }

    /**
     * Blocks numbered below nextSeq are already acknowledged, so they are dropped.
     */
    void add(PendingMessage msg) {
        if (msg.seqNum >= nextSeq) {
            messages.addElement(msg);
        }
        checkInvariants();
    }

    /**
     * Removes seq + 1 - nextSeq blocks from the front, calling the listener before firing the
     * event for each. With nextSeq 5 and blocks 5..9, ack 7 reports 5, 6 and 7 and sets nextSeq to
     * 8.
     */
    void acknowledge(final int seq) {
        int remove = seq + 1 - nextSeq;
        if (seq < nextSeq) {
            ReliableChannel.getLog().warn("Messages up to " + seq + " already acknowledged.");
        } else {
            // An ack past the last held block, such as 12 with blocks 5..9, is clamped to the 5
            // blocks held.
            if (messages.size() < remove) {
                ReliableChannel.getLog().warn(
                        "Other party is acknowledging up to " + seq + ", but we have at most "
                                + (nextSeq + messages.size() - 1));
                remove = messages.size();
            }
            for (int i = 0; i < remove; i++) {
                ReliableChannel.getListener(owner).messageTransmitted(
                        ((PendingMessage) messages.elementAt(0)).uuid);
                owner.fire(new TransmissionCompletedEvent(
                        ((PendingMessage) messages.elementAt(0)).uuid));
                messages.removeElementAt(0);
            }
            nextSeq += remove;
            checkInvariants();
        }
    }

    void abortAll() {
        for (int i = 0; i < messages.size(); i++) {
            ReliableChannel.getListener(owner).messageFailed(
                    ((PendingMessage) messages.elementAt(i)).uuid);
            owner.fire(new TransmissionFailedEvent(
                    ((PendingMessage) messages.elementAt(i)).uuid));
        }
        messages.removeAllElements();
        nextSeq = 1;
        checkInvariants();
    }

    int size() {
        return messages.size();
    }

    boolean isEmpty() {
        return size() == 0;
    }

    PendingMessage get(int idx) {
        return (PendingMessage) messages.elementAt(idx);
    }

    /**
     * Runs only in debug builds: the first block must be nextSeq and the last must be nextSeq +
     * size - 1.
     */
    void checkInvariants() {
        if (QnVersion.isDebugBuild() && !isEmpty()) {
            Assertions.assertEquals(nextSeq, ((PendingMessage) messages.elementAt(0)).seqNum);
            Assertions.assertEquals(nextSeq + messages.size() - 1, ((PendingMessage) messages.elementAt(messages
                    .size() - 1)).seqNum);
        }
    }
}
