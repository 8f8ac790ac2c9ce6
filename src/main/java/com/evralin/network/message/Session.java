/*
 * Session is a list of SourceRecord messages sent as a repeated field 1. addItem appends, writeTo
 * writes the records in index order, and readFrom appends one record per tag 10.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class Session implements Writable {

    protected java.util.Vector items = new java.util.Vector();
    public void addItem(SourceRecord thing) { items.addElement(thing); }
    public int getItemCount() { return items.size(); }
    public SourceRecord getItem(int i) {
        return (SourceRecord) items.elementAt(i);
    }

    @Override
    public final void writeTo(CodedOutputStream out) throws IOException {
        for (int i = 0; i < this.getItemCount(); i += 1) {
            out.writeMessage(1, getItem(i));
        }
    }

    @Override
    public final void readFrom(CodedInputStream in) throws IOException {
        while (true) {
            int next_tag_byte = in.readTag();
            // The default label comes first, but Java matches case labels by value, so tags 0 and
            // 10 still reach their own cases.
            switch (next_tag_byte) {
                default:
                    in.skipField(next_tag_byte);
                    break;
                case 0:
                    return;
                // Records are appended without clearing, so decoding into a non-empty Session
                // keeps the old records ahead of the new ones.
                case 10:
                    SourceRecord rec = new SourceRecord();
                    in.readMessage(rec);
                    this.addItem(rec);
                    break;
            }
        }
    }
}
