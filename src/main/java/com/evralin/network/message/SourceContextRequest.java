/*
 * Uses Endpoint2 metadata as field 50, boolean active as field 51, a Handle source as field 1 and
 * an Endpoint2 context as field 2. Values come in through readFrom, which loops on readTag,
 * dispatches on each tag, skips unknown fields and returns at tag 0. writeTo emits fields 50, 51
 * (only if read), 1 and 2 in that order.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class SourceContextRequest implements Writable {

    protected Endpoint2 metadata;
    public Endpoint2 getMetadata() { return metadata; }

    protected boolean active;
    protected boolean activeSet;
    public boolean getActive() { return active; }

    protected Handle source;
    public Handle getSource() { return source; }

    protected Endpoint2 context;
    public Endpoint2 getContext() { return context; }

    @Override
    public final void writeTo(CodedOutputStream out) throws IOException {
        out.writeMessage(50, metadata);
        if (this.activeSet) {
            out.writeBool(51, active);
        }
        out.writeMessage(1, source);
        out.writeMessage(2, context);
    }

    @Override
    public final void readFrom(CodedInputStream in) throws IOException {
        while (true) {
            int next_tag_byte = in.readTag();
            switch (next_tag_byte) {
                // Unknown tags are passed back to skipField so the loop can move past fields this
                // class does not model and keep reading.
                default:
                    in.skipField(next_tag_byte);
                    break;
                case 0:
                    return;
                case 402:
                    metadata = new Endpoint2();
                    in.readMessage(metadata);
                    break;
                case 408:
                    active = in.readBool();
                    activeSet = true;
                    break;
                case 10:
                    source = new Handle();
                    in.readMessage(source);
                    break;
                case 18:
                    context = new Endpoint2();
                    in.readMessage(context);
                    break;
            }
        }
    }
}
