/*
 * Holds a received acknowledgement's label, count, reliability flag and header payload. Its type
 * is 6, the envelope version that ProtocolHandler.dispatch routes to receiveAck.
 */
package com.evralin.protocol;

import com.evralin.events.Event;
import com.evralin.messages2.Payload;
import com.evralin.utils.QnUuid;

public class AckMessage extends Message {

    private boolean reliable;
    private String label;
    private int count;
    private Payload header;

    public AckMessage() {
        super(null);
        setType(6);
    }

    public AckMessage(QnUuid uuid) {
        super(uuid);
        setType(6);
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

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    @Override
    public void dispatch(Event event) {
             // Only an argument that implements MessageVisitor is reached, through visitAck; any
             // other Event is ignored.
             if (event instanceof MessageVisitor) {
                 accept((MessageVisitor) event);
             }
         }

    public void accept(MessageVisitor visitor) {
        visitor.visitAck(this);
    }
}
