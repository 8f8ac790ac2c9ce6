/*
 * Carries an Endpoint2 payload and an optional boolean flag, with getters only. readFrom parses
 * fields 50 and 51 until a zero tag, and writeTo writes the payload, then the flag if it was read.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class HeartbeatMessage implements Writable {
    protected Endpoint2 payload;
    
    protected boolean enabled;
    /**
     * Set by readFrom on field 51; without it, writeTo omits the flag.
     */
    protected boolean hasEnabled;
    
    public Endpoint2 getPayload() {
        return this.payload;
    }
    
    public boolean isEnabled() {
        return this.enabled;
    }
    
    @Override
    public final void writeTo(final CodedOutputStream out) throws IOException {
        out.writeMessage(50, this.payload);
        if(this.hasEnabled) {
            out.writeBool(51, this.enabled);
        }
    }
    
    @Override
    public final void readFrom(final CodedInputStream in) throws IOException {
        while(true) {
            final int tag = in.readTag();
            switch(tag) {
                // 402 = 50*8+2 selects the length-delimited payload; 408 = 51*8+0 selects the
                // varint flag.
                case 402 : {
                    // The last field 50 read is the one kept; earlier objects are replaced, not
                    // merged.
                    in.readMessage(this.payload = new Endpoint2());
                    continue;
                }
                case 408 : {
                    this.enabled = in.readBool();
                    this.hasEnabled = true;
                    continue;
                }
                // Ends the read on tag 0.
                case 0x00 : {
                    return;
                }
                default : {
                    // Unknown fields are skipped, then the loop continues.
                    in.skipField(tag);
                    break;
                }
            }
        }
    }
}
