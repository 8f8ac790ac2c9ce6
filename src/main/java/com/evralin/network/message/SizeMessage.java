/*
 * Round-trips a context, an optional active flag and an optional int size under fields 50, 51 and
 * 1. With no accessors, readFrom is the only way values enter and writeTo the only way they leave.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class SizeMessage implements Writable {

    protected Endpoint2 context;
    protected boolean hasActive;
    protected boolean active;
    protected boolean hasSize;
    /**
     * The default 100 is never written by itself: writeTo needs hasSize, which only a decoded
     * field 1 sets.
     */
    protected int size = 100;

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        output.writeMessage(50, this.context);
        if (this.hasActive) {
            output.writeBool(51, this.active);
        }
        if (this.hasSize) {
            output.writeInt32(1, this.size);
        }
    }

    @Override
    public final void readFrom(CodedInputStream input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // 8 = 1 × 8 + 0, field 1 as a varint. A repeated field keeps the last size, and fields
            // not present keep their earlier values because nothing is reset.
            switch (tag) {
                case 0:
                    return;
                case 8:
                    this.size = input.readInt32();
                    this.hasSize = true;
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
