/*
 * Holds two Endpoint2 sub-messages, a reply under field 1 and a payload under field 50, plus an
 * optional flag under field 51. readFrom builds a new Endpoint2 for each sub-message tag it reads,
 * and writeTo writes the payload, the flag if read, then the reply. Neither sub-message has a
 * presence bit.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class ReplyEnvelope implements Writable {
    protected Endpoint2 payload;
    
    protected boolean enabled;
    /**
     * Set by readFrom on field 51; writeTo writes the flag only when it is true.
     */
    protected boolean hasEnabled;
    
    protected Endpoint2 reply;
    
    public Endpoint2 getPayload() {
        return this.payload;
    }
    
    public boolean isEnabled() {
        return this.enabled;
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
        out.writeMessage(1, this.reply);
    }
    
    @Override
    public final void readFrom(final CodedInputStream in) throws IOException {
        while(true) {
            final int tag = in.readTag();
            switch(tag) {
                // 10 is field 1 (1*8+2), the reply; 402 below is field 50 (50*8+2), the payload.
                // Both are the same type and are told apart only by field number.
                case 10 : {
                    // A second field 1 replaces the first reply with a new object.
                    in.readMessage(this.reply = new Endpoint2());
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
                // A zero tag returns.
                case 0x00 : {
                    return;
                }
                default : {
                    // Skips fields not listed above, then reads on.
                    in.skipField(tag);
                    break;
                }
            }
        }
    }
}
