/*
 * Lookup extends Limit's layout with a target Endpoint under field 2. All fields are set only by
 * readFrom and exposed through getters. writeTo emits them in the order 50, 51, 1, 2, with the
 * limit written only if it was read.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;

public class Lookup implements Writable {
    protected Endpoint endpoint;
    protected boolean hasFlag;
    protected boolean flag;
    protected boolean hasLimit;
    /**
     * getLimit returns this 100 until a tag 8 is read.
     */
    protected int limit = 100;
    protected Endpoint target;

    public Endpoint getEndpoint() {
        return endpoint;
    }

    public boolean isFlag() {
        return flag;
    }

    public int getLimit() {
        return limit;
    }

    public Endpoint getTarget() {
        return target;
    }

    @Override
    public final void writeTo(CodedOutputStream output)
            throws java.io.IOException {
        output.writeMessage(50, endpoint);

        if (hasFlag)
            output.writeBool(51, flag);

        if (hasLimit)
            output.writeInt32(1, limit);

        // target, like endpoint, is written with no presence check.
        output.writeMessage(2, target);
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

            case 8:
                limit = input.readInt32();
                hasLimit = true;
                break;

            // Tag 18 is 2 << 3 | 2, meaning field 2 as a nested message, parsed into a new
            // Endpoint.
            case 18:
                target = new Endpoint();
                input.readMessage(target);
                break;

            default:
                input.skipField(tag);
                break;
            }
        }
    }
}
