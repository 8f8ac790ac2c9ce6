/*
 * Round-trips a context, an optional active flag and an optional int limit through fields 50, 51
 * and 1. With no accessors, writeTo can only reproduce what readFrom decoded. For example, input
 * holding only tag 402 leaves limit at 100 with hasLimit false, so writeTo emits field 50 alone.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class LimitMessage implements Writable {

    protected Endpoint2 context;
    protected boolean hasActive;
    protected boolean active;
    protected boolean hasLimit;
    protected int limit = 100;

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        // Context is written with no presence check, so a never-read instance hands null to
        // writeMessage.
        output.writeMessage(50, this.context);
        if (this.hasActive) {
            output.writeBool(51, this.active);
        }
        if (this.hasLimit) {
            output.writeInt32(1, this.limit);
        }
    }

    @Override
    public final void readFrom(CodedInputStream input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return;
                // 8 = 1 × 8 + 0, field 1 as a varint. It is the only path that sets hasLimit.
                case 8:
                    this.limit = input.readInt32();
                    this.hasLimit = true;
                    break;
                case 402:
                    this.context = new Endpoint2();
                    input.readMessage(this.context);
                    break;
                case 408:
                    this.active = input.readBool();
                    this.hasActive = true;
                    break;
                default:
                    input.skipField(tag);
                    break;
            }
        }
    }
}
