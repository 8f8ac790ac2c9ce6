package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * The sub-message at field 86 of SessionMessage (version 83), read into a TargetPacket.
 * Field 50 carries the message uuid and field 51 its flag, as in the other sub-messages; the
 * rest follow in order.
 */
public class RecordBatch implements Writable {
    protected Endpoint2 session;
    protected boolean ready;
    protected boolean hasReady;
    protected Destination target;

    public Endpoint2 getSession() {
        return this.session;
    }

    public boolean getReady() {
        return this.ready;
    }

    public Destination getTarget() {
        return this.target;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        output.writeMessage(50, this.session);
        if (this.hasReady) {
            output.writeBool(51, this.ready);
        }
        output.writeMessage(1, this.target);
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
                    this.target = new Destination();
                    input.readMessage(this.target);
                    break;
                default:
                    input.skipField(tag);
                    break;
            }
        }
    }
}
