/*
 * Encodes and decodes a message with an Endpoint2 at field 50, an optional flag at field 51 and an
 * optional int count at field 1. Each scalar travels with a has-flag that readFrom sets and
 * writeTo checks, so values that were never read stay off the wire.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class CountedDetail implements Writable {
    
    protected boolean enabled;
    protected boolean hasEnabled;
    protected Endpoint2 detail;
    protected int count;
    /**
     * Keeps a count of zero distinct from an absent count: writeTo emits field 1 whenever this is
     * true, even for 0.
     */
    protected boolean hasCount;
    
    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        output.writeMessage(50, detail);
        if (hasEnabled) {
            output.writeBool(51, enabled);
        }
        if (hasCount) {
            output.writeInt32(1,count);
        }
    }
    
    @Override
    public final void readFrom(CodedInputStream input) throws IOException {
        // tag 0 ends the message; unknown tags are skipped
        while (true) {
            int t = input.readTag();
            switch (t) {
                case 0: return;
                default: {
                    input.skipField(t);
                    break;
                }
                // Tag 8 is field 1 with varint wire type: 1 times 8 plus 0.
                case 8: {
                    count = input.readInt32();
                    hasCount = true;
                    break;
                }
                case 402: {
                    detail = new Endpoint2();
                    input.readMessage(detail);
                    break;
                }
                case 408: {
                    enabled = input.readBool();
                    hasEnabled = true;
                    break;
                }
            }
        }
    }
    
}
