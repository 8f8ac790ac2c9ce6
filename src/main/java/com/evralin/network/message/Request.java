/*
 * Request is a repeated field of Entry messages under field 1. add, get and size manage an
 * in-memory Vector. writeTo writes each Entry in index order, and readFrom appends one Entry per
 * tag 10.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;

public class Request implements Writable {
    protected java.util.Vector items = new java.util.Vector();

    public void add(Entry item) {
        items.addElement(item);
    }

    public int size() {
        return items.size();
    }

    /**
     * For any i outside 0 to size() - 1, the elementAt call throws ArrayIndexOutOfBoundsException.
     */
    public Entry get(int i) {
        return (Entry) items.elementAt(i);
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

            // readFrom appends without clearing, so reading twice into one Request keeps both
            // lists in order.
            case 10:
                Entry entry = new Entry();
                input.readMessage(entry);
                add(entry);
                break;

            default:
                input.skipField(tag);
                break;
            }
        }
    }
}
