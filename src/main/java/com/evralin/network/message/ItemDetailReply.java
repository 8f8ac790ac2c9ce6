/*
 * Decodes a reply carrying a nested CallEventMessage detail as field 1, alongside metadata in
 * field 50 and an optional active flag in field 51, and can re-encode it. Only getters exist, so
 * the fields are filled by readFrom. writeTo emits metadata and detail each time and active only
 * if it was read.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class ItemDetailReply implements Writable {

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
                // Tag 10 (field 1, wire type 2) hands the nested bytes to a new CallEventMessage
                // through readMessage. A second tag 10 replaces the first detail.
                case 10:
                    detail = new CallEventMessage();
                    in.readMessage(detail);
                    break;
            }
        }
    }
}
