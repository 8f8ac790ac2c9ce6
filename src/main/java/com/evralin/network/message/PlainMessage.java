/*
 * Holds just an Endpoint2 payload and an optional enabled flag, written as fields 50 and 51 and
 * parsed back by readFrom. Values come from readFrom, since the class offers getters but no
 * setters.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class PlainMessage implements Writable {
    protected Endpoint2 payload;
    
    protected boolean enabled;
    /**
     * Marks field 51 as received, so writeTo repeats the flag only in that case.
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
                // Tag 402 is field 50 (50*8+2); tag 408 is field 51 (51*8+0).
                case 402 : {
                    // A fresh Endpoint2 is made for each field 50 seen, so a later one replaces an
                    // earlier one.
                    in.readMessage(this.payload = new Endpoint2());
                    continue;
                }
                case 408 : {
                    this.enabled = in.readBool();
                    this.hasEnabled = true;
                    continue;
                }
                // Tag 0 ends the loop.
                case 0x00 : {
                    return;
                }
                default : {
                    // Other tags are skipped, and the loop reads the next one.
                    in.skipField(tag);
                    break;
                }
            }
        }
    }
}
