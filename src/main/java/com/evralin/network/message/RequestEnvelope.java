/*
 * Carries a PacketInfo request (field 1), an Endpoint2 reply (field 2), an Endpoint2 payload
 * (field 50) and an optional flag (field 51). writeTo writes payload and flag first, then request
 * and reply, while readFrom takes the fields in any order. Each sub-message read creates a fresh
 * object and replaces any earlier one.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class RequestEnvelope implements Writable {
    protected Endpoint2 payload;
    
    protected boolean enabled;
    /**
     * Gates the flag in writeTo; within the class readFrom alone turns it on.
     */
    protected boolean hasEnabled;
    
    protected PacketInfo request;
    
    protected Endpoint2 reply;
    
    public Endpoint2 getPayload() {
        return this.payload;
    }
    
    public boolean isEnabled() {
        return this.enabled;
    }
    
    public PacketInfo getRequest() {
        return this.request;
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
        out.writeMessage(1, this.request);
        out.writeMessage(2, this.reply);
    }
    
    @Override
    public final void readFrom(final CodedInputStream in) throws IOException {
        while(true) {
            final int tag = in.readTag();
            switch(tag) {
                // 10 = 1*8+2 is the request and 18 = 2*8+2 is the reply, both length-delimited.
                case 10 : {
                    // request is assigned before readMessage runs, so a read that throws leaves it
                    // pointing at a partly filled PacketInfo.
                    in.readMessage(this.request = new PacketInfo());
                    continue;
                }
                case 18 : {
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
                // A zero tag ends the message.
                case 0x00 : {
                    return;
                }
                default : {
                    // An unknown field is skipped, and the loop goes on.
                    in.skipField(tag);
                    break;
                }
            }
        }
    }
}
