/*
 * Decodes a context, an optional active flag and an optional label string from fields 50, 51 and 1
 * and exposes them through getters. writeTo re-emits them, guarding the scalars with their
 * has-flags. With no setters, readFrom is the only source of state.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class LabelMessage implements Writable {

    protected Endpoint2 context;
    protected boolean hasActive;
    protected boolean active;
    protected boolean hasLabel;
    protected String label;

    public Endpoint2 getContext() {
        return this.context;
    }

    public boolean getActive() {
        return this.active;
    }

    /**
     * Returns null when no field 1 arrived, and callers cannot tell that from a decoded value
     * because hasLabel has no getter.
     */
    public String getLabel() {
        return this.label;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        output.writeMessage(50, this.context);
        if (this.hasActive) {
            output.writeBool(51, this.active);
        }
        // Only a label seen by readFrom is written back. An instance never read writes field 50
        // alone.
        if (this.hasLabel) {
            output.writeString(1, this.label);
        }
    }

    @Override
    public final void readFrom(CodedInputStream input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return;
                // 10 = 1 × 8 + 2, field 1 as a length-delimited string. A repeated field 1 keeps
                // the last string.
                case 10:
                    this.label = input.readString();
                    this.hasLabel = true;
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
