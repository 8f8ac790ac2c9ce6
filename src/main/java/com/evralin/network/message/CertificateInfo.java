package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * The sub-message at field 63 of SessionMessage (version 60), read into a CredentialsPacket.
 * Field 50 carries the message uuid and field 51 its flag, as in the other sub-messages; the
 * rest follow in order.
 */
public class CertificateInfo implements Writable {
    protected Endpoint2 session;
    protected boolean ready;
    protected boolean hasReady;
    protected Handle handle;
    protected String user;
    protected String domain;
    protected String token;
    protected Endpoint2 payload;

    public Endpoint2 getSession() {
        return this.session;
    }

    public boolean getReady() {
        return this.ready;
    }

    public Handle getHandle() {
        return this.handle;
    }

    public String getUser() {
        return this.user;
    }

    public String getDomain() {
        return this.domain;
    }

    public String getToken() {
        return this.token;
    }

    public Endpoint2 getPayload() {
        return this.payload;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        output.writeMessage(50, this.session);
        if (this.hasReady) {
            output.writeBool(51, this.ready);
        }
        output.writeMessage(1, this.handle);
        output.writeString(2, this.user);
        output.writeString(3, this.domain);
        output.writeString(4, this.token);
        output.writeMessage(5, this.payload);
    }

    @Override
    public final void readFrom(CodedInputStream input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return;
                case 402:
                    this.session = new Endpoint2();
                    input.readMessage(this.session);
                    break;
                case 408:
                    this.ready = input.readBool();
                    this.hasReady = true;
                    break;
                case 10:
                    this.handle = new Handle();
                    input.readMessage(this.handle);
                    break;
                case 18:
                    this.user = input.readString();
                    break;
                case 26:
                    this.domain = input.readString();
                    break;
                case 34:
                    this.token = input.readString();
                    break;
                case 42:
                    this.payload = new Endpoint2();
                    input.readMessage(this.payload);
                    break;
                default:
                    input.skipField(tag);
                    break;
            }
        }
    }
}
