/*
 * Envelope uses the endpoint and flag fields 50 and 51 like the other messages here, and adds a
 * Header nested under field 1. readFrom accepts the fields in any order. Each repeat of a nested
 * tag builds a new object, so the last occurrence wins.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;

public class Envelope implements Writable {
    protected Endpoint endpoint;
    protected boolean hasFlag;
    protected boolean flag;
    protected Header header;

    public Endpoint getEndpoint() {
        return endpoint;
    }

    public boolean isFlag() {
        return flag;
    }

    public Header getHeader() {
        return header;
    }

    @Override
    public final void writeTo(CodedOutputStream output)
            throws java.io.IOException {
        output.writeMessage(50, endpoint);

        if (hasFlag)
            output.writeBool(51, flag);

        // Header is written after fields 50 and 51 even though its number is lower. This works
        // because readFrom dispatches on each tag and does not depend on field order.
        output.writeMessage(1, header);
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

            // Tag 10 is 1 << 3 | 2, meaning field 1 carried as a nested, length-delimited message.
            case 10:
                header = new Header();
                input.readMessage(header);
                break;

            default:
                input.skipField(tag);
                break;
            }
        }
    }
}
