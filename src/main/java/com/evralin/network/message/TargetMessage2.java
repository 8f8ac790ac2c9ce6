/*
 * Holds a context, an optional active flag and an Endpoint2 target, written as fields 50, 51 and 1
 * by writeTo and restored by readFrom. Target can be read and set directly, while context and
 * active come only from readFrom.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class TargetMessage2 implements Writable {

    protected Endpoint2 context;
    protected boolean hasActive;
    protected boolean active;
    protected Endpoint2 target;

    public Endpoint2 getTarget() {
        return this.target;
    }

    /**
     * No has-flag goes with the target, so whatever is stored, null included, is handed to
     * writeMessage.
     */
    public void setTarget(Endpoint2 target) {
        this.target = target;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        output.writeMessage(50, this.context);
        if (this.hasActive) {
            output.writeBool(51, this.active);
        }
        // Target is written on every call after the header fields. Context is written even when it
        // was never decoded, in which case it is null.
        output.writeMessage(1, this.target);
    }

    @Override
    public final void readFrom(CodedInputStream input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return;
                // 10 = 1 × 8 + 2, field 1 as an embedded message. It decodes into a new Endpoint2,
                // the same type as the context under 402.
                case 10:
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
