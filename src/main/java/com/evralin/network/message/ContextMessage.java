/*
 * Carries a nested Endpoint2 context as field 1 next to the metadata in field 50 and an optional
 * active flag in field 51. It exposes only getters, so its values come from readFrom. writeTo
 * emits metadata and context unconditionally and active only when readFrom saw it.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class ContextMessage implements Writable {

    protected Endpoint2 metadata;
    public Endpoint2 getMetadata() { return metadata; }

    protected boolean active;
    protected boolean activeSet;
    public boolean getActive() { return active; }

    protected Endpoint2 context;
    public Endpoint2 getContext() { return context; }

    @Override
    public final void writeTo(CodedOutputStream out) throws IOException {
        out.writeMessage(50, metadata);
        if (this.activeSet) {
            out.writeBool(51, active);
        }
        out.writeMessage(1, context);
    }

    @Override
    public final void readFrom(CodedInputStream in) throws IOException {
        while (true) {
            int next_tag_byte = in.readTag();
            // Tags may arrive in any order. readFrom does not clear earlier values, so reading
            // into a used object keeps any field the new input lacks.
            switch (next_tag_byte) {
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
                    context = new Endpoint2();
                    in.readMessage(context);
                    break;
            }
        }
    }
}
