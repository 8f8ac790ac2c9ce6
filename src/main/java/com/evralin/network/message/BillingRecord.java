package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * The sub-message at field 22 of SessionMessage (version 19), read into a StopPacket.
 * Field 50 carries the message uuid and field 51 its flag, as in the other sub-messages; the
 * rest follow in order.
 */
public class BillingRecord implements Writable {
    protected Endpoint2 target;
    protected boolean enabled;
    protected boolean hasEnabled;

    public Endpoint2 getTarget() {
        return this.target;
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        output.writeMessage(50, this.target);
        if (this.hasEnabled) {
            output.writeBool(51, this.enabled);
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
                    this.target = new Endpoint2();
                    input.readMessage(this.target);
                    break;
                case 408:
                    this.enabled = input.readBool();
                    this.hasEnabled = true;
                    break;
                default:
                    input.skipField(tag);
                    break;
            }
        }
    }
}
