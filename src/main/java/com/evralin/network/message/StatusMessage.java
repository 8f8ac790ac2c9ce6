/*
 * Carries a Handle status under field 1, an Endpoint2 payload under field 50 and an optional flag
 * under field 51. readFrom rebuilds them from the stream, and writeTo writes payload, the flag if
 * it was read, then status.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class StatusMessage implements Writable {
    protected Endpoint2 payload;
    
    protected boolean enabled;
    /**
     * Within the class, only readFrom sets this, on field 51; it decides whether writeTo writes
     * the flag.
     */
    protected boolean hasEnabled;
    
    protected Handle status;
    
    public Endpoint2 getPayload() {
        return this.payload;
    }
    
    public boolean isEnabled() {
        return this.enabled;
    }
    
    public Handle getStatus() {
        return this.status;
    }
    
    @Override
    public final void writeTo(final CodedOutputStream out) throws IOException {
        out.writeMessage(50, this.payload);
        if(this.hasEnabled) {
            out.writeBool(51, this.enabled);
        }
        out.writeMessage(1, this.status);
    }
    
    @Override
    public final void readFrom(final CodedInputStream in) throws IOException {
        while(true) {
            final int tag = in.readTag();
            switch(tag) {
                // 10 is field 1 (1*8+2), the length-delimited status.
                case 10 : {
                    // A repeated field 1 yields a new Handle that replaces the earlier one.
                    in.readMessage(this.status = new Handle());
                    continue;
                }
                case 402 : {
                    // 402 (50*8+2) is the payload.
                    in.readMessage(this.payload = new Endpoint2());
                    continue;
                }
                case 408 : {
                    this.enabled = in.readBool();
                    this.hasEnabled = true;
                    continue;
                }
                // Tag 0 returns.
                case 0x00 : {
                    return;
                }
                default : {
                    // Unrecognised fields are skipped.
                    in.skipField(tag);
                    break;
                }
            }
        }
    }
}
