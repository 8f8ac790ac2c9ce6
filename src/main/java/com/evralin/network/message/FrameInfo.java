/*
 * Builds an outgoing request through its setters and serialises it with writeTo, and readFrom can
 * parse the same two fields back. Only field 50 and field 1 are handled. writeTo emits the nested
 * detail first and then the size, but the size only after setSize or readFrom has marked it
 * present.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * The sub-message at field 127 of SessionMessage (version 124), the upload request. Field 50
 * carries the request uuid, as in the other sub-messages, and field 1 the file size.
 */
public class FrameInfo implements Writable {
    protected Endpoint2 detail;
    protected int size;
    /**
     * Set by setSize or by reading tag 8, and never cleared here.
     */
    protected boolean hasSize;

    public void setDetail(Endpoint2 detail) {
        this.detail = detail;
    }

    /**
     * Marks the size present, so zero is still written.
     */
    public void setSize(int size) {
        this.size = size;
        this.hasSize = true;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        output.writeMessage(50, detail);
        if (hasSize) {
            // Field 1 as a varint, which readFrom receives as tag 8 (1 × 8 + 0).
            output.writeInt32(1, size);
        }
    }

    @Override
    public final void readFrom(CodedInputStream input) throws IOException {
        // Runs until tag 0; 402 is field 50 nested (50 × 8 + 2).
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return;
                case 402:
                    // Parsing replaces any detail set earlier through setDetail.
                    detail = new Endpoint2();
                    input.readMessage(detail);
                    break;
                case 8:
                    size = input.readInt32();
                    hasSize = true;
                    break;
                default:
                    // Any tag other than 402 and 8 is skipped, including field 51 if it appears.
                    input.skipField(tag);
                    break;
            }
        }
    }
}
