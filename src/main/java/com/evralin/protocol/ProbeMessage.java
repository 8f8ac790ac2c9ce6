/*
 * Holds a received probe, filled by receiveProbe from a Toggle, with type 2. response takes the
 * Toggle's enabled flag and reliable takes its urgent flag.
 */
package com.evralin.protocol;

import com.evralin.events.Event;
import com.evralin.messages2.Payload;
import com.evralin.utils.QnUuid;

public class ProbeMessage extends Message {

    private boolean reliable;
    private boolean response;
    private Payload header;

    public ProbeMessage() {
        super(null);
        setType(2);
    }

    public ProbeMessage(QnUuid uuid) {
        super(uuid);
        setType(2);
    }

    public void setHeader(Payload header) {
        this.header = header;
    }

    public void setReliable(boolean reliable) {
        this.reliable = reliable;
    }

    public void setResponse(boolean response) {
        this.response = response;
    }

    public boolean getResponse() {
        return response;
    }

    @Override
    public void dispatch(Event event) {
             // Only an argument that implements MessageVisitor is reached, through visitProbe;
             // anything else is ignored.
             if (event instanceof MessageVisitor) {
                 accept((MessageVisitor) event);
             }
         }

    public void accept(MessageVisitor visitor) {
        visitor.visitProbe(this);
    }
}
