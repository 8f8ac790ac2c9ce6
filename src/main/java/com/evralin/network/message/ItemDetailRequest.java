/*
 * Holds a request with a CallEventMessage detail in field 1, Endpoint2 metadata in field 50 and a
 * boolean active in field 51, and converts it to and from the coded stream. With getters only,
 * values arrive through readFrom. writeTo then writes metadata and detail without a check, and
 * active only when activeSet is true.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class ItemDetailRequest implements Writable {

    protected Endpoint2 metadata;
    public Endpoint2 getMetadata() { return metadata; }

    protected boolean active;
    protected boolean activeSet;
    public boolean getActive() { return active; }

    protected CallEventMessage detail;
    public CallEventMessage getDetail() { return detail; }

    @Override
    public final void writeTo(CodedOutputStream out) throws IOException {
        out.writeMessage(50, metadata);
        if (this.activeSet) {
            out.writeBool(51, active);
        }
        out.writeMessage(1, detail);
    }

    @Override
    public final void readFrom(CodedInputStream in) throws IOException {
        while (true) {
            int next_tag_byte = in.readTag();
            switch (next_tag_byte) {
                default:
                    in.skipField(next_tag_byte);
                    break;
                case 0:
                    return;
                case 402:
                    metadata = new Endpoint2();
                    in.readMessage(metadata);
                    break;
                case 408:
                    active = in.readBool();
                    activeSet = true;
                    break;
                // readFrom does not reset fields first. A request decoded twice into one object
                // therefore keeps the detail from the first input if the second has no tag 10.
                case 10:
                    detail = new CallEventMessage();
                    in.readMessage(detail);
                    break;
            }
        }
    }
}
