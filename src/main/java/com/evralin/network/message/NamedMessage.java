/*
 * Reads and writes a name string as field 1 and an int32 limit as field 2. Each is written only
 * when its flag is set. In this class only readFrom sets the flags, so writeTo reproduces just the
 * fields that a prior read found.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class NamedMessage implements Writable {

    protected String name;
    protected boolean nameSet;

    /**
     * Defaults to 100 when field 2 (tag 16) is missing from the input.
     */
    protected int limit = 100;
    protected boolean limitSet;

    @Override
    public final void writeTo(CodedOutputStream out) throws IOException {
        if (this.nameSet) {
            out.writeString(1, name);
        }
        if (this.limitSet) {
            out.writeInt32(2, limit);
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
                case 10:
                    name = in.readString();
                    nameSet = true;
                    break;
                case 16:
                    limit = in.readInt32();
                    limitSet = true;
                    break;
            }
        }
    }
}
