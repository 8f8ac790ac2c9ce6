/*
 * Decodes a message holding an Endpoint2 at field 50 and an optional flag at field 51, exposes
 * both through getters, and writes them back in the same layout.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class DetailToggle implements Writable {
    
    protected boolean enabled;
    protected boolean hasEnabled;
    protected Endpoint2 detail;
    
    /**
     * Returns null until readFrom has seen field 50.
     */
    public Endpoint2 getDetail() {
        return detail;
    }
    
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
                // Tag 408 is field 51 as a varint: 51 times 8 plus 0. Each repeat overwrites the
                // earlier value.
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
            }
        }
    }
    
}
