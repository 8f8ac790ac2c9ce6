/*
 * Encodes and decodes a message with only an Endpoint2 at field 50 and an optional flag at field
 * 51. setDetail fills the message for writing, and readFrom fills both fields from a stream.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class DetailHolder implements Writable {
    
    protected boolean enabled;
    /**
     * Set only by readFrom, so an instance prepared with setDetail writes field 50 alone.
     */
    protected boolean hasEnabled;
    protected Endpoint2 detail;
    
    public void setDetail(Endpoint2 depth) {
        this.detail = depth;
    }
    
    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        output.writeMessage(50, detail);
        if (hasEnabled) {
            output.writeBool(51, enabled);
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
                // Tag 402 is field 50: 50 times 8 plus wire type 2. The Endpoint2 is created
                // before readMessage fills it.
                case 402: {
                    detail = new Endpoint2();
                    input.readMessage(detail);
                    break;
                }
            }
        }
    }
    
}
