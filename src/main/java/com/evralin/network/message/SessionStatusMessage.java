/*
 * Pairs a BlobMessage session (field 1) with a Handle status (field 2), plus the Endpoint2 payload
 * (field 50) and an optional flag (field 51). readFrom fills each from its tag, and writeTo emits
 * payload, flag, session, status in that order. Only the flag is tied to a presence bit.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class SessionStatusMessage implements Writable {
    protected Endpoint2 payload;
    
    protected boolean enabled;
    /**
     * Set only when readFrom meets field 51; writeTo skips the flag otherwise.
     */
    protected boolean hasEnabled;
    
    protected BlobMessage session;
    
    protected Handle status;
    
    public Endpoint2 getPayload() {
        return this.payload;
    }
    
    public boolean isEnabled() {
        return this.enabled;
    }
    
    public BlobMessage getSession() {
        return this.session;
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
        out.writeMessage(1, this.session);
        out.writeMessage(2, this.status);
    }
    
    @Override
    public final void readFrom(final CodedInputStream in) throws IOException {
        while(true) {
            final int tag = in.readTag();
            switch(tag) {
                // 10 (1*8+2) is the session and 18 (2*8+2) the status, each a length-delimited
                // sub-message.
                case 10 : {
                    // A repeated field 1 creates a new BlobMessage and drops the earlier one.
                    in.readMessage(this.session = new BlobMessage());
                    continue;
                }
                case 18 : {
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
                // Tag 0 ends the read.
                case 0x00 : {
                    return;
                }
                default : {
                    // Unknown tags are skipped, and the loop continues.
                    in.skipField(tag);
                    break;
                }
            }
        }
    }
}
