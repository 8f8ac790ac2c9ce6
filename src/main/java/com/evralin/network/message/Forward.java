/*
 * Forward is filled by its setters: callers provide the Endpoint and the Handle, then writeTo
 * emits field 50, the optional field 51 and the handle as field 1. readFrom parses the same layout
 * back. Forward has no getters, and the flag has no setter.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;

public class Forward implements Writable {
    protected Endpoint endpoint;
    /**
     * Only readFrom sets this, so field 51 appears in the output only after a decode that carried
     * it.
     */
    protected boolean hasFlag;
    protected boolean flag;
    protected Handle handle;

    public void setEndpoint(Endpoint endpoint) {
        this.endpoint = endpoint;
    }

    public void setHandle(Handle handle) {
        this.handle = handle;
    }

    @Override
    public final void writeTo(CodedOutputStream output)
            throws java.io.IOException {
        output.writeMessage(50, endpoint);

        if (hasFlag)
            output.writeBool(51, flag);

        // The handle is written with no presence check, using whatever setHandle or readFrom last
        // stored.
        output.writeMessage(1, handle);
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

            // Tag 10 is field 1 with wire type 2, parsed into a new Handle.
            case 10:
                handle = new Handle();
                input.readMessage(handle);
                break;

            default:
                input.skipField(tag);
                break;
            }
        }
    }
}
