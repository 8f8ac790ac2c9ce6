/*
 * Encodes and decodes a message with an Endpoint2 at field 50, an optional flag at field 51 and a
 * Handle at field 1. The setters prepare an outgoing message, and readFrom rebuilds one from a
 * stream, creating new nested objects rather than reusing any that were set earlier.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class HeaderHolder implements Writable {
    
    protected boolean enabled;
    /**
     * Set only by readFrom and touched by no setter, so field 51 is written only after a read that
     * contained it.
     */
    protected boolean hasEnabled;
    protected Endpoint2 detail;
    protected Handle header;
    
    public void setDetail(Endpoint2 depth) {
        this.detail = depth;
    }
    
    public void setHeader(Handle handle) {
        this.header = handle;
    }
    
    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        output.writeMessage(50, detail);
        if (hasEnabled) {
            output.writeBool(51, enabled);
        }
        output.writeMessage(1, header);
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
                // Tag 10 is field 1: 1 times 8 plus wire type 2.
                case 10: {
                    header = new Handle();
                    input.readMessage(header);
                    break;
                }
            }
        }
    }
    
}
