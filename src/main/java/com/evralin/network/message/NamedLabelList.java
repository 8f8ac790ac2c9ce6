/*
 * Holds a list of NamedLabelMessage items as repeated field 1. writeTo writes one field-1 entry
 * per item in list order, and readFrom decodes each tag 10 into a new item appended at the end.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class NamedLabelList implements Writable {

    /**
     * Raw Vector filled only through addItem, whose parameter type is what getItem casts back to.
     */
    protected java.util.Vector items = new java.util.Vector();
    public void addItem(NamedLabelMessage thing) { items.addElement(thing); }
    public int getItemCount() { return items.size(); }
    public NamedLabelMessage getItem(int i) {
        return (NamedLabelMessage) items.elementAt(i);
    }

    @Override
    public final void writeTo(CodedOutputStream out) throws IOException {
        for (int i = 0; i < this.getItemCount(); i += 1) {
            out.writeMessage(1, getItem(i));
        }
    }

    @Override
    public final void readFrom(CodedInputStream in) throws IOException {
        // Items are appended and never cleared, so reading a second stream into the same list adds
        // to the items from the first.
        while (true) {
            int next_tag_byte = in.readTag();
            switch (next_tag_byte) {
                default:
                    in.skipField(next_tag_byte);
                    break;
                case 0:
                    return;
                case 10:
                    NamedLabelMessage rec = new NamedLabelMessage();
                    in.readMessage(rec);
                    this.addItem(rec);
                    break;
            }
        }
    }
}
