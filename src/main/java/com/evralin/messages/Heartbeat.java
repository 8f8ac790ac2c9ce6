/*
 * An empty message with no fields: writeTo writes nothing, and readFrom consumes and skips every
 * field it meets until tag 0. Message holds one as its field 11 and reports it through
 * hasHeartbeat.
 */
package com.evralin.messages;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;

public class Heartbeat implements Writable {

    public Heartbeat() {
    }

    @Override
    public final void writeTo(CodedOutputStream output) { }

    @Override
    public final void readFrom(CodedInputStream input) throws java.io.IOException {
        for (;;) {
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
