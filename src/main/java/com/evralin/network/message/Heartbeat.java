/*
 * Heartbeat follows Ack's endpoint-and-flag layout, except that field 50 is parsed into an
 * Endpoint2. It offers getters but no setters, so its fields come only from readFrom.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;

public class Heartbeat implements Writable {
    protected Endpoint2 endpoint;
    /**
     * Only readFrom sets this, so a Heartbeat that was never decoded writes field 50 alone.
     */
    protected boolean hasFlag;
    protected boolean flag;

    public Endpoint2 getEndpoint() {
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

            case 402:
                // Tag 402 (50 << 3 | 2) builds a fresh Endpoint2 and fills it from the nested
                // bytes. A second occurrence discards the first.
                endpoint = new Endpoint2();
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
