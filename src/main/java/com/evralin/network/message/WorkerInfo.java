/*
 * Carries a target endpoint, an enabled flag, a nested BlobMessage as status and a nested Handle
 * as result. readFrom reads tags until 0 and routes 402, 408, 10 and 18 into these fields, giving
 * each message field a new object. writeTo mirrors this with fields 50, then 51 when it was
 * received, then 1 and 2. The getters return the stored references, not copies.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * The sub-message at field 102 of SessionMessage (version 99), read into a ResultPacket.
 * Field 50 carries the message uuid and field 51 its flag, as in the other sub-messages; the
 * rest follow in order.
 */
public class WorkerInfo implements Writable {
    protected Endpoint2 target;
    protected boolean enabled;
    protected boolean hasEnabled;
    protected BlobMessage status;
    protected Handle result;

    public Endpoint2 getTarget() {
        return this.target;
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    public BlobMessage getStatus() {
        return this.status;
    }

    public Handle getResult() {
        return this.result;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        output.writeMessage(50, this.target);
        if (this.hasEnabled) {
            output.writeBool(51, this.enabled);
        }
        output.writeMessage(1, this.status);
        output.writeMessage(2, this.result);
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
                // 408 is field 51 as a varint (51*8+0); this is where hasEnabled becomes true,
                // which writeTo needs before it will emit field 51.
                case 408:
                    this.enabled = input.readBool();
                    this.hasEnabled = true;
                    break;
                case 10:
                    this.status = new BlobMessage();
                    input.readMessage(this.status);
                    break;
                // Tag 18 (2*8+2) fills result, which writeTo sends back as field 2.
                case 18:
                    this.result = new Handle();
                    input.readMessage(this.result);
                    break;
                default:
                    input.skipField(tag);
                    break;
            }
        }
    }
}
