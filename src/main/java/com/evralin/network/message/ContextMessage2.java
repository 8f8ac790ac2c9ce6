/*
 * Carries just the shared header, a context message under field 50 and an optional active flag
 * under field 51, written by writeTo and decoded by readFrom for the getters to expose.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class ContextMessage2 implements Writable {

    protected Endpoint2 context;
    protected boolean hasActive;
    protected boolean active;

    public Endpoint2 getContext() {
        return this.context;
    }

    /**
     * Returns false both when field 51 held false and when it never arrived, since hasActive has
     * no getter.
     */
    public boolean getActive() {
        return this.active;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        output.writeMessage(50, this.context);
        if (this.hasActive) {
            output.writeBool(51, this.active);
        }
    }

    @Override
    public final void readFrom(CodedInputStream input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // A repeated 402 tag builds a new Endpoint2 each time, so only the last context read
            // is kept. Unknown tags are passed to skipField and the loop goes on.
            switch (tag) {
                case 0:
                    return;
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
