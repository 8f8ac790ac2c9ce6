/*
 * Decodes a session made of an Endpoint in field 50, an optional boolean flag in field 51, a
 * nested Handle in field 1 and an optional session id string in field 2, and writes them back in
 * that order. The has flags are set only by readFrom, so writeTo repeats the optional fields only
 * when they were read. The Endpoint and Handle are written each time.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;

public class Session implements Writable {
    protected Endpoint endpoint;
    protected boolean hasFlag;
    protected boolean flag;
    protected Handle handle;
    protected boolean hasSessionId;
    protected String sessionId;

    public Endpoint getEndpoint() {
        return endpoint;
    }

    public boolean isFlag() {
        return flag;
    }

    public Handle getHandle() {
        return handle;
    }

    public String getSessionId() {
        return sessionId;
    }

    @Override
    public final void writeTo(CodedOutputStream output)
            throws java.io.IOException {
        output.writeMessage(50, endpoint);

        if (hasFlag)
            output.writeBool(51, flag);

        output.writeMessage(1, handle);

        if (hasSessionId)
            output.writeString(2, sessionId);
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

            // 402 = 50 << 3 | 2 and 408 = 51 << 3 | 0, so the Endpoint uses wire type 2 and the
            // flag wire type 0. Each 402 replaces endpoint with a new object.
            case 402:
                endpoint = new Endpoint();
                input.readMessage(endpoint);
                break;

            case 408:
                flag = input.readBool();
                hasFlag = true;
                break;

            case 10:
                handle = new Handle();
                input.readMessage(handle);
                break;

            // 18 = 2 << 3 | 2, the string form of field 2.
            case 18:
                sessionId = input.readString();
                hasSessionId = true;
                break;

            default:
                input.skipField(tag);
                break;
            }
        }
    }
}
