/*
 * Holds a received data message, filled by receiveData from a Document, with type 5, the envelope
 * version that sendData writes. Only label, count and payload have getters; reliable, timestamp,
 * priority and header are stored through setters alone.
 */
package com.evralin.protocol;

import com.evralin.events.Event;
import com.evralin.messages2.Payload;
import com.evralin.utils.QnUuid;

public class DataMessage extends Message {

    private boolean reliable;
    private String label;
    private long timestamp;
    private int count;
    private int priority;
    /**
     * The setter stores the given array reference, so later changes to that array show through
     * getPayload.
     */
    private byte[] payload;
    private Payload header;

    public DataMessage() {
        super(null);
        setType(5);
    }

    public DataMessage(QnUuid uuid) {
        super(uuid);
        setType(5);
    }

    public void setHeader(Payload header) {
        this.header = header;
    }

    public void setReliable(boolean reliable) {
        this.reliable = reliable;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setTimestamp(long stamp) {
        this.timestamp = stamp;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }

    @Override
    public void dispatch(Event event) {
             // Only an argument that implements MessageVisitor is reached, through visitData;
             // anything else is ignored.
             if (event instanceof MessageVisitor) {
                 accept((MessageVisitor) event);
             }
         }

    public void accept(MessageVisitor visitor) {
        visitor.visitData(this);
    }
}
