/*
 * Encodes and decodes a message with an Endpoint2 at field 50, an optional flag at field 51 and an
 * optional string at field 1. readFrom sets the has-flags for what it sees, and writeTo writes
 * each optional field only when its flag is set.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class NamedDetail implements Writable {
    
    protected boolean enabled;
    protected boolean hasEnabled;
    protected String name;
    /**
     * Set by readFrom on tag 10; while it is false, writeTo leaves out field 1.
     */
    protected boolean hasName;
    protected Endpoint2 detail;
    
    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        output.writeMessage(50, detail);
        if (hasEnabled) {
            output.writeBool(51, enabled);
        }
        if (hasName) {
            output.writeString(1,name);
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
                case 402: {
                    detail = new Endpoint2();
                    input.readMessage(detail);
                    break;
                }
                // Tag 10 is field 1 with length-delimited wire type: 1 times 8 plus 2.
                case 10: {
                    name = input.readString();
                    hasName = true;
                    break;
                }
            }
        }
    }
    
}
