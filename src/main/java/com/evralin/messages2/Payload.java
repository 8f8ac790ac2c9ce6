/*
 * Wraps a single bytes field, number 1, which every body nests as its own field 1. writeTo always
 * writes it; readFrom accepts only tag 10, field 1 length-delimited, and skips everything else.
 */
package com.evralin.messages2;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;

import java.io.IOException;

/**
 * Opaque content carried by every protocol message; the receiver reads a message uuid from it.
 */
public class Payload implements Writable {
    protected byte[] content;

    public byte[] getContent() {
        return content;
    }

    @Override
    public final void writeTo(CodedOutputStream out) throws IOException {
        out.writeBytes(1, content);
    }

    @Override
    public final void readFrom(CodedInputStream in) throws IOException {
        for (;;) {
            int tag = in.readTag();
            switch (tag) {
            case 0:
                return;
            case 10:
                // A repeated field 1 overwrites the earlier bytes.
                content = in.readBytes();
                break;
            default:
                in.skipField(tag);
                break;
            }
        }
    }
}
