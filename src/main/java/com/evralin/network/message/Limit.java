/*
 * Limit adds an optional int32 limit as field 1 to the endpoint and flag layout, and the limit
 * defaults to 100 when absent. There are no setters, so presence flags are set only by readFrom,
 * and they decide what writeTo emits.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;

public class Limit implements Writable {
    protected Endpoint endpoint;
    protected boolean hasFlag;
    protected boolean flag;
    protected boolean hasLimit;
    /**
     * If field 1 was never read, getLimit returns 100 and hasLimit stays false. writeTo then omits
     * the field, and a reader of that output again falls back to 100.
     */
    protected int limit = 100;

    public Endpoint getEndpoint() {
        return endpoint;
    }

    public boolean isFlag() {
        return flag;
    }

    public int getLimit() {
        return limit;
    }

    @Override
    public final void writeTo(CodedOutputStream output)
            throws java.io.IOException {
        output.writeMessage(50, endpoint);

        if (hasFlag)
            output.writeBool(51, flag);

        if (hasLimit)
            output.writeInt32(1, limit);
    }

    @Override
    public final void readFrom(CodedInputStream input)
            throws java.io.IOException {
        int tag;

        for (;;) {
            // tag = field number << 3 | wire type
            tag = input.readTag();

            switch (tag) {
            case 0:
                return;

            case 402:
                endpoint = new Endpoint();
                input.readMessage(endpoint);
                break;

            case 408:
                flag = input.readBool();
                hasFlag = true;
                break;

            // Tag 8 is 1 << 3 | 0, meaning field 1 as a varint. A repeated tag overwrites the
            // earlier value.
            case 8:
                limit = input.readInt32();
                hasLimit = true;
                break;

            default:
                input.skipField(tag);
                break;
            }
        }
    }
}
