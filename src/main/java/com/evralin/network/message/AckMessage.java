/*
 * Carries an Endpoint2 payload and an optional enabled flag, written by writeTo as fields 50 and
 * 51 and rebuilt by readFrom. readFrom loops over tags until it reads a zero tag, skipping any
 * field it does not know.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class AckMessage implements Writable {
    protected Endpoint2 payload;
    
    protected boolean enabled;
    /**
     * Within the class, only readFrom turns this on, when field 51 is read; writeTo writes the
     * flag just when it is set.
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
                // 402 is field 50 with wire code 2 (50*8+2), and 408 below is field 51 with code 0
                // (51*8+0).
                case 402 : {
                    // The new Endpoint2 is assigned before readMessage fills it, so a later copy
                    // of field 50 replaces the earlier object.
                    in.readMessage(this.payload = new Endpoint2());
                    continue;
                }
                case 408 : {
                    this.enabled = in.readBool();
                    this.hasEnabled = true;
                    continue;
                }
                case 0x00 : {
                    return;
                }
                default : {
                    in.skipField(tag);
                    // break exits only the switch; the while loop then goes on to the next tag.
                    break;
                }
            }
        }
    }
}
