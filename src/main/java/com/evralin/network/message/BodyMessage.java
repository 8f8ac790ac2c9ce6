/*
 * Holds a context, an optional active flag and a payload, and moves them to and from a coded
 * stream: writeTo emits fields 50, 51 and 1, and readFrom rebuilds the same fields from their
 * tags. Callers fill context and payload through the setters, while active can only come from
 * readFrom.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class BodyMessage implements Writable {

    protected Endpoint2 context;
    protected boolean hasActive;
    protected boolean active;
    protected Handle payload;

    public void setContext(Endpoint2 context) {
        this.context = context;
    }

    public void setPayload(Handle payload) {
        this.payload = payload;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        // Context and payload go to writeMessage with no presence check, so an unset one is passed
        // as null, unlike active, which is guarded by its has-flag.
        output.writeMessage(50, this.context);
        if (this.hasActive) {
            output.writeBool(51, this.active);
        }
        output.writeMessage(1, this.payload);
    }

    @Override
    public final void readFrom(CodedInputStream input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // Each tag is field number × 8 plus a type code: 402 = 50 × 8 + 2 for the context
            // message and 408 = 51 × 8 + 0 for the bool. A tag of 0 is the only way out of the
            // loop short of an exception.
            switch (tag) {
                case 0:
                    return;
                case 10:
                    this.payload = new Handle();
                    input.readMessage(this.payload);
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
