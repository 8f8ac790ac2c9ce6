package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * The conversation event sent as a packet of SessionMessage version 103 (field 106): request id at field 50 and
 * the event at field 1.
 */
public class AddressBook implements Writable {

    protected Endpoint2 detail;
    protected CallEventMessage event;

    public void setDetail(Endpoint2 detail) {
        this.detail = detail;
    }

    public void setEvent(CallEventMessage event) {
        this.event = event;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        output.writeMessage(50, detail);
        output.writeMessage(1, event);
    }

    @Override
    public final void readFrom(CodedInputStream input) throws IOException {
        // tag 0 ends the message; unknown tags are skipped
        while (true) {
            int t = input.readTag();
            switch (t) {
                case 0: return;
                default: {
                    input.skipField(t);
                    break;
                }
                // 402 = 50*8+2: nested detail.
                case 402: {
                    detail = new Endpoint2();
                    input.readMessage(detail);
                    break;
                }
                // 10 = 1*8+2: nested event.
                case 10: {
                    event = new CallEventMessage();
                    input.readMessage(event);
                    break;
                }
            }
        }
    }
}
