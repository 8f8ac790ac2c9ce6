/*
 * Decodes a context, an optional active flag and an optional name string from fields 50, 51 and 1,
 * exposes them through getters, and writes them back with writeTo. All state enters through
 * readFrom.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class NameMessage implements Writable {

    protected Endpoint2 context;
    protected boolean hasActive;
    protected boolean active;
    protected boolean hasName;
    protected String name;

    public Endpoint2 getContext() {
        return this.context;
    }

    public boolean getActive() {
        return this.active;
    }

    /**
     * Returns null until a field 1 has been read. An empty decoded string is returned as is and
     * counts as present.
     */
    public String getName() {
        return this.name;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        output.writeMessage(50, this.context);
        if (this.hasActive) {
            output.writeBool(51, this.active);
        }
        // Only a name decoded by readFrom sets hasName, so an instance never read writes just
        // field 50.
        if (this.hasName) {
            output.writeString(1, this.name);
        }
    }

    @Override
    public final void readFrom(CodedInputStream input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // 10 = 1 × 8 + 2, field 1 as a string, and 402 and 408 are the header fields 50 and
            // 51. Unknown tags are skipped, so unrelated fields do not stop decoding.
            switch (tag) {
                case 0:
                    return;
                case 10:
                    this.name = input.readString();
                    this.hasName = true;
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
