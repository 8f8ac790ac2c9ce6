/*
 * Moves four values between object and coded stream: a target Endpoint2, an optional boolean, a
 * nested Request and a source Endpoint2. readFrom fills them by tag. writeTo emits them in the
 * order target, boolean, request, source. Only the boolean has a presence flag, so the three
 * nested messages are written on every call. The getters hand back the stored objects without
 * copying them here.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * The sub-message at field 50 of SessionMessage (version 47), read into a RequestPacket.
 * Field 50 carries the message uuid and field 51 its flag, as in the other sub-messages; the
 * rest follow in order.
 */
public class CounterSet implements Writable {
    protected Endpoint2 target;
    protected boolean enabled;
    /**
     * Set only by readFrom on tag 408, letting writeTo leave out a flag that was not received.
     */
    protected boolean hasEnabled;
    protected Request request;
    protected Endpoint2 source;

    public Endpoint2 getTarget() {
        return this.target;
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    public Request getRequest() {
        return this.request;
    }

    public Endpoint2 getSource() {
        return this.source;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        output.writeMessage(50, this.target);
        if (this.hasEnabled) {
            output.writeBool(51, this.enabled);
        }
        // Field 1 is the nested Request, which arrives as tag 10 (1 × 8 + 2); field 2 is the
        // source, which arrives as tag 18 (2 × 8 + 2).
        output.writeMessage(1, this.request);
        output.writeMessage(2, this.source);
    }

    @Override
    public final void readFrom(CodedInputStream input) throws IOException {
        // Ends on tag 0; 402 is field 50 nested and 408 is field 51 varint, by the rule tag equals
        // field number times 8 plus the wire type.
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
                    // Each nested field gets a new instance on every occurrence, so repeated tags
                    // 10 or 18 keep only the last value.
                    this.request = new Request();
                    input.readMessage(this.request);
                    break;
                case 18:
                    this.source = new Endpoint2();
                    input.readMessage(this.source);
                    break;
                default:
                    // Any other tag is skipped so that the parse can continue.
                    input.skipField(tag);
                    break;
            }
        }
    }
}
