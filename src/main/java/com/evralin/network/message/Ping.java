/*
 * Ping is the outgoing form of the endpoint-and-flag message. setEndpoint supplies field 50, and
 * writeTo emits it, followed by field 51 only if an earlier readFrom saw that field.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;

public class Ping implements Writable {
    protected Endpoint endpoint;
    /**
     * There is no setter, so hasFlag becomes true only in readFrom.
     */
    protected boolean hasFlag;
    protected boolean flag;

    public void setEndpoint(Endpoint endpoint) {
        this.endpoint = endpoint;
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

            // Tag 402 is 50 << 3 | 2 for the nested endpoint. Tag 408 below is 51 << 3 | 0 for the
            // flag.
            case 402:
                endpoint = new Endpoint();
                input.readMessage(endpoint);
                break;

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
