/*
 * Round-trips a context, an optional active flag, an optional name and an optional int count under
 * fields 50, 51, 1 and 2. With no setters or getters, state enters only through readFrom and
 * leaves only through writeTo. Each scalar is written back only if its field was decoded.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class NamedCountMessage implements Writable {

    protected Endpoint2 context;
    protected boolean hasActive;
    protected boolean active;
    protected boolean hasName;
    protected String name;
    protected boolean hasCount;
    /**
     * Starts at 0, and writeTo sends it only once readFrom has seen field 2.
     */
    protected int count;

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        output.writeMessage(50, this.context);
        if (this.hasActive) {
            output.writeBool(51, this.active);
        }
        // The has-flags keep absent fields absent on output: input with only field 2 = 5 comes
        // back out as fields 50 and 2, with no name.
        if (this.hasName) {
            output.writeString(1, this.name);
        }
        if (this.hasCount) {
            output.writeInt32(2, this.count);
        }
    }

    @Override
    public final void readFrom(CodedInputStream input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // Tags are field × 8 plus a type code: 10 = 1 × 8 + 2 for the name string, 16 = 2 × 8
            // + 0 for count. A 0 tag returns.
            switch (tag) {
                case 0:
                    return;
                case 10:
                    this.name = input.readString();
                    this.hasName = true;
                    break;
                case 16:
                    this.count = input.readInt32();
                    this.hasCount = true;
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
