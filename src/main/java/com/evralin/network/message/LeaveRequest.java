/*
 * LeaveRequest is a repeated field of Handle messages, each encoded as its own field 1 entry.
 * writeTo emits them in index order, and readFrom appends one Handle per tag 10 in arrival order.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;

public class LeaveRequest implements Writable {
    /**
     * This is a raw Vector. add accepts only Handle, which the cast in get depends on.
     */
    protected java.util.Vector items = new java.util.Vector();

    public void add(Handle item) {
        items.addElement(item);
    }

    public int size() {
        return items.size();
    }

    public Handle get(int i) {
        return (Handle) items.elementAt(i);
    }

    @Override
    public final void writeTo(CodedOutputStream output)
            throws java.io.IOException {
        int i;

        for (i = 0; i < size(); i++)
            output.writeMessage(1, get(i));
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

            // readFrom appends and never clears. A list that already holds two handles and then
            // reads three more ends up with five.
            case 10:
                Handle handle = new Handle();
                input.readMessage(handle);
                add(handle);
                break;

            default:
                input.skipField(tag);
                break;
            }
        }
    }
}
