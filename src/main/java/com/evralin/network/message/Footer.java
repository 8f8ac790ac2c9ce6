/*
 * Footer holds one optional 64-bit timestamp as field 1. setTimestamp marks it present so writeTo
 * emits it, and readFrom sets it from tag 8.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;

public class Footer implements Writable {
    protected boolean hasTimestamp;
    protected long timestamp;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        // Marking presence means a timestamp of 0 set here is still written, because writeTo
        // checks the mark and not the value.
        hasTimestamp = true;
    }

    @Override
    public final void writeTo(CodedOutputStream output)
            throws java.io.IOException {
        if (hasTimestamp)
            output.writeInt64(1, timestamp);
    }

    @Override
    public final void readFrom(CodedInputStream input)
            throws java.io.IOException {
        int tag;

        // The loop exits only on tag 0 or when a read throws. Unknown tags are skipped rather than
        // rejected.
        for (;;) {
            // tag = field number << 3 | wire type
            tag = input.readTag();

            switch (tag) {
            case 0:
                return;

            // Tag 8 is 1 << 3 | 0, meaning field 1 as a varint.
            case 8:
                timestamp = input.readInt64();
                hasTimestamp = true;
                break;

            default:
                input.skipField(tag);
                break;
            }
        }
    }
}
