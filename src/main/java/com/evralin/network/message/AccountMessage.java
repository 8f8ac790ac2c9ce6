/*
 * Holds an account sub-message, an Endpoint2 payload and an optional enabled flag, and moves them
 * to and from a tagged field stream. readFrom fills the fields from a CodedInputStream and makes a
 * fresh nested object for each sub-message it meets. writeTo sends them back out in a fixed order:
 * payload as field 50, the flag as field 51, then the account as field 1. The class has no setters
 * of its own, so within it readFrom is what fills the values.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class AccountMessage implements Writable {
    protected Endpoint2 payload;
    
    protected boolean enabled;
    /**
     * readFrom sets this when field 51 arrives, and writeTo writes the flag only while it is true,
     * so an unread flag is left off rather than sent as false.
     */
    protected boolean hasEnabled;
    
    protected SettingsResponse account;
    
    public Endpoint2 getPayload() {
        return this.payload;
    }
    
    public boolean isEnabled() {
        return this.enabled;
    }
    
    public SettingsResponse getAccount() {
        return this.account;
    }
    
    @Override
    public final void writeTo(final CodedOutputStream out) throws IOException {
        out.writeMessage(50, this.payload);
        if(this.hasEnabled) {
            out.writeBool(51, this.enabled);
        }
        out.writeMessage(1, this.account);
    }
    
    @Override
    public final void readFrom(final CodedInputStream in) throws IOException {
        while(true) {
            final int tag = in.readTag();
            // Each case value is the field number times 8 plus a wire code, matching the numbers
            // writeTo uses: 10 is field 1 (1*8+2), 402 is field 50 (50*8+2) and 408 is field 51
            // (51*8+0).
            switch(tag) {
                case 10 : {
                    // A second copy of field 1 builds a new SettingsResponse and replaces the
                    // first one; the two are not merged.
                    in.readMessage(this.account = new SettingsResponse());
                    continue;
                }
                case 402 : {
                    in.readMessage(this.payload = new Endpoint2());
                    continue;
                }
                case 408 : {
                    this.enabled = in.readBool();
                    this.hasEnabled = true;
                    continue;
                }
                // A zero tag ends the loop, and with it this message.
                case 0x00 : {
                    return;
                }
                default : {
                    // An unknown tag has its field skipped, then break leaves only the switch, so
                    // the loop reads the next tag.
                    in.skipField(tag);
                    break;
                }
            }
        }
    }
}
