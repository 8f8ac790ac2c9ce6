/*
 * Ack carries a nested endpoint message under field 50 and an optional boolean under field 51.
 * writeTo emits both, and readFrom rebuilds them tag by tag. The flag's presence is tracked on its
 * own, so field 51 round-trips only when it was decoded.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;

public class Ack implements Writable {
    protected Endpoint endpoint;
    /**
     * Only readFrom sets this, and Ack has no setter, so a newly built Ack never writes field 51.
     */
    protected boolean hasFlag;
    protected boolean flag;

    public Endpoint getEndpoint() {
        return endpoint;
    }

    public boolean isFlag() {
        return flag;
    }

    @Override
    public final void writeTo(CodedOutputStream output)
            throws java.io.IOException {
        output.writeMessage(50, endpoint);

        if (hasFlag)
            output.writeBool(51, flag);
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

            // 402 is 50 << 3 | 2, meaning field 50 with the length-delimited wire type, which
            // matches writeMessage(50, ...).
            case 402:
                endpoint = new Endpoint();
                input.readMessage(endpoint);
                break;

            // 408 is 51 << 3 | 0, meaning field 51 as a varint boolean.
            case 408:
                flag = input.readBool();
                hasFlag = true;
                break;

            default:
                input.skipField(tag);
                break;
            }
        }
    }
}
