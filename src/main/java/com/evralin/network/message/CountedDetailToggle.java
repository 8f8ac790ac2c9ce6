/*
 * Decodes a message with an Endpoint2 at field 50, an optional flag at field 51 and an optional
 * int at field 1, exposes them through getters, and can write the same fields back. The getters
 * return the raw fields, so before any read they give null, false and 0.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class CountedDetailToggle implements Writable {
    
    protected boolean enabled;
    protected boolean hasEnabled;
    protected Endpoint2 detail;
    protected int count;
    protected boolean hasCount;
    
    public Endpoint2 getDetail() {
        return detail;
    }
    
    /**
     * Returns false both when field 51 was absent and when it was read as false; only hasEnabled
     * tells them apart.
     */
    public boolean isEnabled() {
        return enabled;
    }
    
    public int getCount() {
        return count;
    }
    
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
                // The cases may appear in any order: each tag is matched by value, and default
                // catches anything unlisted wherever it sits.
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
                case 8: {
                    count = input.readInt32();
                    hasCount = true;
                    break;
                }
            }
        }
    }
    
}
