/*
 * Encodes the bare metadata layout: an Endpoint2 set through setMetadata and written as field 50,
 * then field 51 only when readFrom has recorded an active value. readFrom reads both fields in any
 * order, skips others and stops at a zero tag.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class MetadataMessage implements Writable {

    protected Endpoint2 metadata;
    public void setMetadata(Endpoint2 metadata_) { metadata = metadata_; }

    protected boolean active;
    protected boolean activeSet;

    @Override
    public final void writeTo(CodedOutputStream out) throws IOException {
        out.writeMessage(50, metadata);
        if (this.activeSet) {
            out.writeBool(51, active);
        }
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
                // Tag 408 is field 51 with wire type 0 (51 * 8 + 0), the form used for the
                // boolean.
                case 408:
                    active = in.readBool();
                    activeSet = true;
                    break;
            }
        }
    }
}
