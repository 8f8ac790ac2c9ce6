/*
 * Maps four values onto a tagged stream: a Request under field 1, an Endpoint2 reply under field
 * 2, an Endpoint2 payload under field 50 and an optional flag under field 51. writeTo emits the
 * payload and the flag before fields 1 and 2, while readFrom accepts them in any order. The
 * sub-message writes are not guarded by a presence bit; only the flag has one, and within the
 * class readFrom alone sets it.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class ConfigReplyMessage implements Writable {
    protected Endpoint2 payload;
    
    protected boolean enabled;
    /**
     * True only after readFrom has read field 51; writeTo checks it before writing the flag.
     */
    protected boolean hasEnabled;
    
    protected Request config;
    
    protected Endpoint2 reply;
    
    public Endpoint2 getPayload() {
        return this.payload;
    }
    
    public boolean isEnabled() {
        return this.enabled;
    }
    
    public Request getConfig() {
        return this.config;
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
        out.writeMessage(1, this.config);
        out.writeMessage(2, this.reply);
    }
    
    @Override
    public final void readFrom(final CodedInputStream in) throws IOException {
        while(true) {
            final int tag = in.readTag();
            switch(tag) {
                // 10 is field 1 (1*8+2) and 18 is field 2 (2*8+2), both length-delimited
                // sub-messages.
                case 10 : {
                    // The assignment happens before readMessage runs, so if the read throws,
                    // config already points at the new, partly filled Request.
                    in.readMessage(this.config = new Request());
                    continue;
                }
                case 18 : {
                    // A repeated field 2 swaps in a new Endpoint2 and drops the previous reply.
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
                // A zero tag ends this message.
                case 0x00 : {
                    return;
                }
                default : {
                    // Unknown fields are skipped, and the loop keeps reading.
                    in.skipField(tag);
                    break;
                }
            }
        }
    }
}
