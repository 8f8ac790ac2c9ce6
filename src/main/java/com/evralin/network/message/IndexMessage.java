/*
 * Serializes a context, an optional active flag and an optional int index under fields 50, 51 and
 * 1. setContext and setIndex fill it for writeTo, and readFrom fills it from input, with has-flags
 * deciding which scalars are emitted.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class IndexMessage implements Writable {

    protected Endpoint2 context;
    protected boolean hasActive;
    protected boolean active;
    protected boolean hasIndex;
    /**
     * Starts at 0 with hasIndex false, so nothing is written until setIndex or readFrom marks it
     * present.
     */
    protected int index;

    public void setContext(Endpoint2 context) {
        this.context = context;
    }

    public void setIndex(int index) {
        this.index = index;
        // Marking presence here lets an explicit index of 0 still be sent, which a bare value
        // check could not tell apart from unset.
        this.hasIndex = true;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        output.writeMessage(50, this.context);
        if (this.hasActive) {
            output.writeBool(51, this.active);
        }
        if (this.hasIndex) {
            output.writeInt32(1, this.index);
        }
    }

    @Override
    public final void readFrom(CodedInputStream input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return;
                // 8 = 1 × 8 + 0, field 1 as a varint. A repeated field 1 leaves the last value
                // read.
                case 8:
                    this.index = input.readInt32();
                    this.hasIndex = true;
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
