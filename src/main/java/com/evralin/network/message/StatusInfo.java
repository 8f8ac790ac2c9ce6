/*
 * Encodes and decodes a routing endpoint, an optional ack flag and a payload endpoint at fields
 * 50, 51 and 1. readFrom creates both endpoints as fresh Endpoint2 objects. The getters expose
 * them directly, and writeTo emits them again after the header pair.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * The sub-message at field 52 of SessionMessage (version 49), read into a PayloadMessage2.
 * Field 50 carries the message uuid and field 51 its flag, as in the other sub-messages; the
 * rest follow in order.
 */
public class StatusInfo implements Writable {
    protected Endpoint2 routing;
    protected boolean ackRequired;
    /**
     * readFrom raises this on tag 408 and nothing clears it. Without it, writeTo could not tell an
     * absent field 51 from false.
     */
    protected boolean hasAckRequired;
    protected Endpoint2 payload;

    public Endpoint2 getRouting() {
        return this.routing;
    }

    public boolean getAckRequired() {
        return this.ackRequired;
    }

    public Endpoint2 getPayload() {
        return this.payload;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        output.writeMessage(50, this.routing);
        if (this.hasAckRequired) {
            output.writeBool(51, this.ackRequired);
        }
        output.writeMessage(1, this.payload);
    }

    @Override
    public final void readFrom(CodedInputStream input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return;
                // 402 = 50*8+2 and 10 = 1*8+2 are nested messages, and 408 = 51*8+0 is the varint
                // flag. Other tags are dropped through skipField.
                case 402:
                    this.routing = new Endpoint2();
                    input.readMessage(this.routing);
                    break;
                case 408:
                    this.ackRequired = input.readBool();
                    this.hasAckRequired = true;
                    break;
                case 10:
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
