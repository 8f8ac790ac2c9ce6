/*
 * Decodes a context, an optional active flag, a LinkMessage detail and an Endpoint2 target from
 * fields 50, 51, 1 and 2, and exposes them through getters. writeTo emits the same fields back.
 * With no setters, every value comes from readFrom.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class DetailTargetMessage implements Writable {

    protected Endpoint2 context;
    protected boolean hasActive;
    protected boolean active;
    protected LinkMessage detail;
    protected Endpoint2 target;

    public Endpoint2 getContext() {
        return this.context;
    }

    public boolean getActive() {
        return this.active;
    }

    /**
     * Returns null if no field 1 was read, because the reference starts unset and only readFrom
     * assigns it.
     */
    public LinkMessage getDetail() {
        return this.detail;
    }

    public Endpoint2 getTarget() {
        return this.target;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        output.writeMessage(50, this.context);
        if (this.hasActive) {
            output.writeBool(51, this.active);
        }
        // Detail and target are written without presence checks, so a field that never arrived is
        // passed to writeMessage as null.
        output.writeMessage(1, this.detail);
        output.writeMessage(2, this.target);
    }

    @Override
    public final void readFrom(CodedInputStream input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return;
                case 10:
                    this.detail = new LinkMessage();
                    input.readMessage(this.detail);
                    break;
                // 18 = 2 × 8 + 2, field 2 as an embedded message. It is decoded into a new
                // Endpoint2, the same type as the context under tag 402.
                case 18:
                    this.target = new Endpoint2();
                    input.readMessage(this.target);
                    break;
                case 402:
                    this.context = new Endpoint2();
                    input.readMessage(this.context);
                    break;
                case 408:
                    this.active = input.readBool();
                    this.hasActive = true;
                    break;
                default:
                    input.skipField(tag);
                    break;
            }
        }
    }
}
