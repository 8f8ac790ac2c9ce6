package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * The sub-message at field 41 of SessionMessage. Push notification token (version 38): the request
 * uuid at field 50 and the token.
 */
public class ProfileInfo implements Writable {
    protected Endpoint2 uuid;
    protected boolean hasUuid;
    protected byte[] token;
    protected boolean hasToken;

    public void setUuid(Endpoint2 uuid) {
        this.uuid = uuid;
        hasUuid = true;
    }

    public void setToken(byte[] token) {
        this.token = token;
        hasToken = true;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        if (hasUuid) {
            output.writeMessage(50, uuid);
        }
        if (hasToken) {
            output.writeBytes(1, token);
        }
    }

    @Override
    public final void readFrom(CodedInputStream input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return;
                case 402:
                    uuid = new Endpoint2();
                    input.readMessage(uuid);
                    hasUuid = true;
                    break;
                case 10:
                    token = input.readBytes();
                    hasToken = true;
                    break;
                default:
                    input.skipField(tag);
                    break;
            }
        }
    }
}
