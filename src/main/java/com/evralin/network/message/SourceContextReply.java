/*
 * Decodes a reply made of a Handle source in field 1 and an Endpoint2 context in field 2, together
 * with metadata in field 50 and an optional active flag in field 51, and can write it back. It has
 * getters only, so readFrom supplies the values. writeTo writes metadata, source and context
 * unconditionally, and active only if readFrom saw field 51.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class SourceContextReply implements Writable {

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
                // Tag 18 is field 2 with wire type 2 (2 * 8 + 2). Like tag 10, it builds a fresh
                // nested object, so only the last occurrence in the input survives.
                case 18:
                    context = new Endpoint2();
                    in.readMessage(context);
                    break;
            }
        }
    }
}
