/*
 * Encodes and decodes a message with an Endpoint2 at field 50, an optional flag at field 51, a
 * Handle at field 1 and an optional int at field 2. writeTo emits them in that order, while
 * readFrom accepts them in any order and leaves fields missing from the stream untouched.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class HeaderCountDetail implements Writable {
    
    protected boolean enabled;
    protected boolean hasEnabled;
    protected Endpoint2 detail;
    protected Handle header;
    protected int count;
    /**
     * Separates an absent count from a count of zero; writeTo emits field 2 only while this is
     * true.
     */
    protected boolean hasCount;
    
    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        output.writeMessage(50, detail);
        if (hasEnabled) {
            output.writeBool(51, enabled);
        }
        output.writeMessage(1, header);
        if (hasCount) {
            output.writeInt32(2,count);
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
                case 408: {
                    enabled = input.readBool();
                    hasEnabled = true;
                    break;
                }
                // Tag 16 is field 2 with varint wire type: 2 times 8 plus 0, matching
                // writeInt32(2, count).
                case 16: {
                    count = input.readInt32();
                    hasCount = true;
                    break;
                }
                // Tag 10 is field 1 as a message: 1 times 8 plus 2. A new Handle is made for each
                // occurrence.
                case 10: {
                    header = new Handle();
                    input.readMessage(header);
                    break;
                }
                case 402: {
                    detail = new Endpoint2();
                    input.readMessage(detail);
                    break;
                }
            }
        }
    }
    
}
