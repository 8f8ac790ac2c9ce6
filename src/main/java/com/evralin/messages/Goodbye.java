/*
 * An empty message with no fields: writeTo writes nothing, and readFrom consumes and skips every
 * field it meets until tag 0. Message holds one as its field 12 and reports it through hasGoodbye.
 */
package com.evralin.messages;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;

public class Goodbye implements Writable {

    public Goodbye() {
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
