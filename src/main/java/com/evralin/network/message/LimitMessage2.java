/*
 * Carries a payload, an optional flag and an optional int limit that defaults to 100. readFrom
 * fills the limit from field 1 and marks it present, and writeTo writes it only when marked. So a
 * message without field 1 reads as limit 100 yet sends no limit. The payload and flag use fields
 * 50 and 51, as in the other messages here.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class LimitMessage2 implements Writable {
    protected Endpoint2 payload;
    
    protected boolean enabled;
    /**
     * Within the class, set only by readFrom when field 51 is read; it gates the flag in writeTo.
     */
    protected boolean hasEnabled;
    
    /**
     * getLimit returns 100 when field 1 was never read; hasLimit stays false then, so writeTo
     * leaves the field out rather than writing 100.
     */
    protected int limit = 100;
    protected boolean hasLimit;
    
    public Endpoint2 getPayload() {
        return this.payload;
    }
    
    public boolean isEnabled() {
        return this.enabled;
    }
    
    public int getLimit() {
        return this.limit;
    }
    
    @Override
    public final void writeTo(final CodedOutputStream out) throws IOException {
        out.writeMessage(50, this.payload);
        if(this.hasEnabled) {
            out.writeBool(51, this.enabled);
        }
        if(this.hasLimit) {
            // The limit goes out as field 1, after the payload and flag.
            out.writeInt32(1, this.limit);
        }
    }
    
    @Override
    public final void readFrom(final CodedInputStream in) throws IOException {
        while(true) {
            final int tag = in.readTag();
            switch(tag) {
                // 8 is field 1 as a varint (1*8+0); a received 0 overrides the default of 100.
                case 8 : {
                    this.limit = in.readInt32();
                    this.hasLimit = true;
                    continue;
                }
                case 402 : {
                    // 402 (50*8+2) is the payload; each copy replaces the last.
                    in.readMessage(this.payload = new Endpoint2());
                    continue;
                }
                case 408 : {
                    this.enabled = in.readBool();
                    this.hasEnabled = true;
                    continue;
                }
                // A zero tag returns.
                case 0x00 : {
                    return;
                }
                default : {
                    // Skips unrecognised fields.
                    in.skipField(tag);
                    break;
                }
            }
        }
    }
}
