/*
 * Decodes a context, an optional active flag and an optional int limit from fields 50, 51 and 1,
 * exposes them through getters, and writes the same fields back with writeTo. Only readFrom
 * changes its state.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class LimitContextMessage implements Writable {

    protected Endpoint2 context;
    protected boolean hasActive;
    protected boolean active;
    protected boolean hasLimit;
    /**
     * getLimit returns 100 when no field 1 has been read, but writeTo sends no limit in that case
     * because hasLimit stays false.
     */
    protected int limit = 100;

    public Endpoint2 getContext() {
        return this.context;
    }

    public boolean getActive() {
        return this.active;
    }

    public int getLimit() {
        return this.limit;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        output.writeMessage(50, this.context);
        if (this.hasActive) {
            output.writeBool(51, this.active);
        }
        // A limit equal to 100 is still written if it was decoded, since presence comes from
        // hasLimit alone.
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
                // 8 = 1 × 8 + 0, field 1 as a varint. A second field 1 replaces the first.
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
