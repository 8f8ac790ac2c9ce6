/*
 * Sends raw bytes: setMetadata and setPayload fill field 50 and field 1. writeTo emits metadata,
 * then active if a read supplied it, then the payload if setPayload ran. readFrom takes the same
 * fields back, storing the bytes returned by readBytes under tag 10 and marking them present.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class PayloadMessage implements Writable {

    protected Endpoint2 metadata;
    public void setMetadata(Endpoint2 metadata_) {
        metadata = metadata_;
    }

    protected boolean active;
    protected boolean activeSet;
    protected byte[] payload;
    protected boolean payloadSet;

    /**
     * Stores the caller's array reference without copying, so changes to that array before writeTo
     * show up in the output. Any call, even with a null or empty array, marks the payload present.
     */
    public void setPayload(final byte [] payload) {
        payloadSet = true;
        this.payload = payload;
    }

    @Override
    public final void writeTo(final CodedOutputStream out)
                throws IOException {
        out.writeMessage(50, metadata);
        if (this.activeSet) {
            out.writeBool(51, this.active);
        }
        if (this.payloadSet) {
            out.writeBytes(1, this.payload);
        }
    }

    @Override
    public final void readFrom(final CodedInputStream in)
                throws IOException {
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
                case 10:
                    payload = in.readBytes();
                    payloadSet = true;
                    break;
            }
        }
    }
}
