/*
 * Decodes a message with an Endpoint2 at field 50 and an optional flag at field 51, exposes them
 * through getters, and writes them back in the same layout.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class PlainDetailSwitch implements Writable {
    
    protected boolean enabled;
    protected boolean hasEnabled;
    protected Endpoint2 detail;
    
    public Endpoint2 getDetail() {
        return detail;
    }
    
    /**
     * Returns false both for an absent field 51 and for a false that was read; only hasEnabled
     * tells them apart.
     */
    public boolean isEnabled() {
        return enabled;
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
                // Tag 408 is field 51 as a varint: 51 times 8 plus 0.
                case 408: {
                    enabled = input.readBool();
                    hasEnabled = true;
                    break;
                }
                // Tag 402 is field 50: 50 times 8 plus 2. The new Endpoint2 replaces any earlier
                // one.
                case 402: {
                    detail = new Endpoint2();
                    input.readMessage(detail);
                    break;
                }
            }
        }
    }
    
}
