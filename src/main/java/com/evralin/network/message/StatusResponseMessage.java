/*
 * Carries a Handle (field 1), an Endpoint2 reply (field 2), an Endpoint2 payload (field 50) and an
 * optional enabled flag (field 51), in the same layout as StatusReplyMessage. readFrom dispatches
 * on each tag until a zero tag, and writeTo writes the payload and the flag before the handle and
 * reply. Sub-messages have no presence bits; the flag does.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class StatusResponseMessage implements Writable {
    protected Endpoint2 payload;
    
    protected boolean enabled;
    /**
     * Set only in readFrom, when field 51 arrives; writeTo checks it before writing the flag.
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
                // Tags 10 and 18 are fields 1 and 2, each with wire code 2 (1*8+2 and 2*8+2).
                case 10 : {
                    in.readMessage(this.handle = new Handle());
                    continue;
                }
                case 18 : {
                    // A second field 2 builds a new Endpoint2 and drops the earlier reply.
                    in.readMessage(this.reply = new Endpoint2());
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
                // Tag 0 ends the message.
                case 0x00 : {
                    return;
                }
                default : {
                    // Unknown fields are skipped, then the next tag is read.
                    in.skipField(tag);
                    break;
                }
            }
        }
    }
}
