package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * The sub-message at field 90 of SessionMessage (version 87), read into a ChallengePacket.
 * Field 50 carries the message uuid and field 51 its flag, as in the other sub-messages; the
 * rest follow in order.
 */
public class ReceiptInfo implements Writable {
    protected Endpoint2 target;
    protected boolean enabled;
    protected boolean hasEnabled;
    protected String token;
    protected PacketCallback handler;

    public Endpoint2 getTarget() {
        return this.target;
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    public String getToken() {
        return this.token;
    }

    public PacketCallback getHandler() {
        return this.handler;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        output.writeMessage(50, this.target);
        if (this.hasEnabled) {
            output.writeBool(51, this.enabled);
        }
        output.writeString(1, this.token);
        output.writeMessage(2, this.handler);
    }

    @Override
    public final void readFrom(CodedInputStream input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return;
                case 402:
                    this.target = new Endpoint2();
                    input.readMessage(this.target);
                    break;
                case 408:
                    this.enabled = input.readBool();
                    this.hasEnabled = true;
                    break;
                case 10:
                    this.token = input.readString();
                    break;
                case 18:
                    this.handler = new PacketCallback();
                    input.readMessage(this.handler);
                    break;
                default:
                    input.skipField(tag);
                    break;
            }
        }
    }
}
