/*
 * Holds a context, an optional active flag and a Handle payload, written as fields 50, 51 and 1 by
 * writeTo and rebuilt by readFrom. The setters prepare context and payload, and active only gets a
 * value from input.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class PayloadMessage2 implements Writable {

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
        output.writeMessage(50, this.context);
        // hasActive is set only in readFrom, so an instance built with the setters never writes
        // field 51.
        if (this.hasActive) {
            output.writeBool(51, this.active);
        }
        output.writeMessage(1, this.payload);
    }

    @Override
    public final void readFrom(CodedInputStream input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // Tags pair with writeTo's numbers: 10 = 1 × 8 + 2 for payload, 402 = 50 × 8 + 2 for
            // context, 408 = 51 × 8 + 0 for active. Other tags go to skipField.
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
