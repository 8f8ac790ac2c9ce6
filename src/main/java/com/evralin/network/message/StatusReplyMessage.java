/*
 * Holds a Handle (field 1), an Endpoint2 reply (field 2), an Endpoint2 payload (field 50) and an
 * optional flag (field 51), and has the same field layout as StatusResponseMessage. writeTo writes
 * payload, flag, handle, reply, and readFrom reads them in any order, creating a fresh object for
 * each sub-message tag. Only the flag has a presence bit.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class StatusReplyMessage implements Writable {
    protected Endpoint2 payload;
    
    protected boolean enabled;
    /**
     * Turned on by readFrom when field 51 is read; writeTo writes the flag only when it is on.
     */
    protected boolean hasEnabled;
    
    protected Handle handle;
    
    protected Endpoint2 reply;
    
    public Endpoint2 getPayload() {
        return this.payload;
    }
    
    public boolean isEnabled() {
        return this.enabled;
    }
    
    public Handle getHandle() {
        return this.handle;
    }
    
    public Endpoint2 getReply() {
        return this.reply;
    }
    
    @Override
    public final void writeTo(final CodedOutputStream out) throws IOException {
        out.writeMessage(50, this.payload);
        if(this.hasEnabled) {
            out.writeBool(51, this.enabled);
        }
        out.writeMessage(1, this.handle);
        out.writeMessage(2, this.reply);
    }
    
    @Override
    public final void readFrom(final CodedInputStream in) throws IOException {
        while(true) {
            final int tag = in.readTag();
            switch(tag) {
                // 10 = 1*8+2 is the handle and 18 = 2*8+2 is the reply.
                case 10 : {
                    // The field is assigned before readMessage fills it, so a failed read leaves
                    // handle set to a partly read Handle.
                    in.readMessage(this.handle = new Handle());
                    continue;
                }
                case 18 : {
                    in.readMessage(this.reply = new Endpoint2());
                    continue;
                }
                case 402 : {
                    // 402 (50*8+2) is the payload; each copy replaces the one before.
                    in.readMessage(this.payload = new Endpoint2());
                    continue;
                }
                case 408 : {
                    this.enabled = in.readBool();
                    this.hasEnabled = true;
                    continue;
                }
                // A zero tag ends the loop.
                case 0x00 : {
                    return;
                }
                default : {
                    // Unknown tags are skipped, and the loop reads on.
                    in.skipField(tag);
                    break;
                }
            }
        }
    }
}
