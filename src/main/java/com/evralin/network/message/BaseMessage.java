/*
 * Serializes a message holding a nested Endpoint2 as field 50 and an optional boolean as field 51.
 * It reads the same layout back by looping over tags until a zero tag, skipping any field it does
 * not know.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class BaseMessage implements Writable {

    protected Endpoint2 metadata;

    protected boolean active;
    protected boolean activeSet;

    @Override
    public final void writeTo(CodedOutputStream out) throws IOException {
        out.writeMessage(50, metadata);
        if (this.activeSet) {
            out.writeBool(51, active);
        }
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
                // 402 is field 50 times 8 plus wire type 2, the form used for a nested message. A
                // new Endpoint2 is made on each occurrence, so a repeated field replaces the older
                // value.
                case 402:
                    metadata = new Endpoint2();
                    in.readMessage(metadata);
                    break;
                case 408:
                    active = in.readBool();
                    activeSet = true;
                    break;
            }
        }
    }
}
