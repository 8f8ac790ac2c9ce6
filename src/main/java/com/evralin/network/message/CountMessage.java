/*
 * Serializes a context, an optional active flag and an optional count under fields 50, 51 and 1.
 * setContext and setCount prepare an instance for writeTo, and readFrom fills one from input. Each
 * scalar carries a has-flag that alone decides whether writeTo emits it.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class CountMessage implements Writable {

    protected Endpoint2 context;
    protected boolean hasActive;
    protected boolean active;
    protected boolean hasCount;
    /**
     * The default 100 is only a local value: writeTo checks hasCount, so a fresh instance writes
     * no field 1 even though count reads 100.
     */
    protected int count = 100;

    public void setContext(Endpoint2 context) {
        this.context = context;
    }

    /**
     * Also sets hasCount, so even setCount(0) or setCount(100) is written as field 1.
     */
    public void setCount(int count) {
        this.count = count;
        this.hasCount = true;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        output.writeMessage(50, this.context);
        if (this.hasActive) {
            output.writeBool(51, this.active);
        }
        if (this.hasCount) {
            output.writeInt32(1, this.count);
        }
    }

    @Override
    public final void readFrom(CodedInputStream input) throws IOException {
        while (true) {
            // readFrom never clears fields or has-flags, so reading into a used instance keeps old
            // values for every field absent from the input.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return;
                // 8 = 1 × 8 + 0, the tag for field 1 as a varint. A later field 1 overwrites an
                // earlier one.
                case 8:
                    this.count = input.readInt32();
                    this.hasCount = true;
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
