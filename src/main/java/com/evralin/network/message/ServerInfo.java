/*
 * ServerInfo has a name that callers can set and write. It also has a timeout and a config
 * Endpoint that are filled only by readFrom and exposed through getters. writeTo emits field 1
 * alone, and only after setName or a read has marked it present.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;

public class ServerInfo implements Writable {
    protected boolean hasName;
    protected String name;
    /**
     * timeout has no presence flag, so getTimeout returns 0 both when field 2 was absent and when
     * it was 0.
     */
    protected int timeout;
    protected Endpoint config;

    public int getTimeout() {
        return timeout;
    }

    public Endpoint getConfig() {
        return config;
    }

    public void setName(String name) {
        this.name = name;
        hasName = true;
    }

    @Override
    public final void writeTo(CodedOutputStream output)
            throws java.io.IOException {
        if (hasName)
            output.writeString(1, name);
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

            case 10:
                name = input.readString();
                hasName = true;
                break;

            // The version reply (type 3): field 2 the version status, field 3 the server time.
            case 16:
                // Tag 16 is 2 << 3 | 0 and is stored as timeout. Below it, tag 26 is 3 << 3 | 2
                // and is parsed as an Endpoint into config.
                timeout = input.readInt32();
                break;

            case 26:
                config = new Endpoint();
                input.readMessage(config);
                break;

            default:
                input.skipField(tag);
                break;
            }
        }
    }
}
