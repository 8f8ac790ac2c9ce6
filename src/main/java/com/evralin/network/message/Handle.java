/*
 * Handle wraps one optional string name under field 1. Forward, Update and LeaveRequest in this
 * package nest it as a message.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;

public class Handle implements Writable {
    protected boolean hasName;
    protected String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        // Recording presence lets an empty name still be written. writeTo checks this flag, not
        // the string.
        hasName = true;
    }

    @Override
    public final void writeTo(CodedOutputStream output)
            throws java.io.IOException {
        if (hasName)
            output.writeString(1, name);
    }

    @Override
    public final void readFrom(CodedInputStream input)
            throws java.io.IOException {
        int tag;

        for (;;) {
            // tag = field number << 3 | wire type
            tag = input.readTag();

            switch (tag) {
            case 0:
                return;

            // Tag 10 is 1 << 3 | 2. If the tag repeats, the later name replaces the earlier one.
            case 10:
                name = input.readString();
                hasName = true;
                break;

            default:
                input.skipField(tag);
                break;
            }
        }
    }
}
