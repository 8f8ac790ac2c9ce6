/*
 * Absorbs a nested message by skipping each of its fields and writes back an empty body, so none
 * of the received content survives.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * The sub-message at field 9 of SessionMessage. No code uses its fields, so it holds none:
 * writeTo writes nothing and readFrom skips every field it is sent.
 */
public class SecurityToken implements Writable {

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
    }

    @Override
    public final void readFrom(CodedInputStream input) throws IOException {
        while (true) {
            // A tag of 0 is the only exit, and skipField consumes every other field, whatever its
            // wire type.
            int tag = input.readTag();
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
