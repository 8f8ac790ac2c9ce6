/*
 * Carries a payload, an optional enabled flag and an optional ready flag as fields 50, 51 and 1.
 * readFrom sets each boolean together with its has-bit, and writeTo writes a boolean only when its
 * bit is on. This lets a parsed message write back just the flags it actually received.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class ReadyMessage implements Writable {
    protected Endpoint2 payload;
    
    protected boolean enabled;
    /**
     * Within the class, only readFrom sets this, on field 51.
     */
    protected boolean hasEnabled;
    
    protected boolean ready;
    /**
     * isReady returns false both when field 1 was false and when it never arrived; this bit is
     * what tells the two apart for writeTo.
     */
    protected boolean hasReady;
    
    public Endpoint2 getPayload() {
        return this.payload;
    }
    
    public boolean isEnabled() {
        return this.enabled;
    }
    
    public boolean isReady() {
        return this.ready;
    }
    
    @Override
    public final void writeTo(final CodedOutputStream out) throws IOException {
        out.writeMessage(50, this.payload);
        if(this.hasEnabled) {
            out.writeBool(51, this.enabled);
        }
        if(this.hasReady) {
            out.writeBool(1, this.ready);
        }
    }
    
    @Override
    public final void readFrom(final CodedInputStream in) throws IOException {
        while(true) {
            final int tag = in.readTag();
            switch(tag) {
                // 8 is field 1 with wire code 0 (1*8+0), a varint bool.
                case 8 : {
                    this.ready = in.readBool();
                    this.hasReady = true;
                    continue;
                }
                case 402 : {
                    // 402 (50*8+2) is the payload; a repeat replaces it.
                    in.readMessage(this.payload = new Endpoint2());
                    continue;
                }
                case 408 : {
                    this.enabled = in.readBool();
                    this.hasEnabled = true;
                    continue;
                }
                // A zero tag ends the read.
                case 0x00 : {
                    return;
                }
                default : {
                    // Unknown fields are skipped.
                    in.skipField(tag);
                    break;
                }
            }
        }
    }
}
