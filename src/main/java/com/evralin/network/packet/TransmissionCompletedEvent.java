/*
 * Event announcing that the message with a given QnUuid was transmitted, fired by
 * Connection.messageTransmitted on the acknowledgement group; dispatch hands it only to
 * PacketVisitor listeners.
 */
package com.evralin.network.packet;

import com.evralin.events.Event;
import com.evralin.events.Event2;
import com.evralin.utils.QnUuid;

public class TransmissionCompletedEvent extends Event2 {
    public QnUuid uuid;

    public TransmissionCompletedEvent(QnUuid uuid) {
        this.uuid = uuid;
    }

    @Override
    public void dispatch(Event unknownEvent) {
        if (unknownEvent instanceof PacketVisitor) {
            visit((PacketVisitor) unknownEvent);
        }
    }

    public void visit(PacketVisitor visitor) {
        visitor.visit(this);
    }

    /**
     * After Event2's own equals check, events match only when they hold the very same QnUuid
     * object, because != compares references; equal but distinct QnUuid instances make the events
     * unequal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        TransmissionCompletedEvent other = (TransmissionCompletedEvent) obj;
        if (this.uuid != other.uuid) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return new StringBuffer().append("MessageTransmitted ").append(this.uuid).toString();
    }
}
