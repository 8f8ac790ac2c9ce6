/*
 * Pairs a nested Endpoint2 extra (field 1) with metadata (field 50) and an active flag (field 51).
 * Both Endpoint2 fields have getters and setters, so a caller can build and send one, or decode
 * one and read it back. Active can only be read, and writeTo emits it only after readFrom found
 * field 51.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class ExtraMessage implements Writable {

    protected Endpoint2 metadata;
    public Endpoint2 getMetadata() { return metadata; }
    public void setMetadata(Endpoint2 metadata_) { metadata = metadata_; }

    protected boolean active;
    protected boolean activeSet;
    public boolean getActive() {return active; }

    protected Endpoint2 extra;
    public Endpoint2 getExtra() { return extra; }
    public void setExtra(Endpoint2 extra_) { extra = extra_; }

    @Override
    public final void writeTo(CodedOutputStream out) throws IOException {
        out.writeMessage(50, metadata);
        if (this.activeSet) {
            out.writeBool(51, active);
        }
        out.writeMessage(1, extra);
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
                // Each tag 10 replaces extra with a fresh Endpoint2 filled by readMessage, so an
                // object set earlier through setExtra is dropped rather than merged.
                case 10:
                    extra = new Endpoint2();
                    in.readMessage(extra);
                    break;
            }
        }
    }
}
