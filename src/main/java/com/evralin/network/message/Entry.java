package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;

/**
 * One item of a Request. None of its fields are read by the client, so reading skips them all
 * and writing writes nothing.
 */
public class Entry implements Writable {

    @Override
    public final void writeTo(CodedOutputStream output)
            throws java.io.IOException {
    }

    @Override
    public final void readFrom(CodedInputStream input)
            throws java.io.IOException {
        int tag;

        for (;;) {
            tag = input.readTag();

            switch (tag) {
            case 0:
                return;

            default:
                input.skipField(tag);
                break;
            }
        }
    }
}
