/*
 * Moves an Endpoint2 payload and an optional flag between object fields and a tagged stream.
 * writeTo puts out field 50 and, if present, field 51; readFrom reads them back in any order.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class PingMessage implements Writable {
    protected Endpoint2 payload;
    
    protected boolean enabled;
    /**
     * writeTo writes field 51 only when this is true, and within the class readFrom alone sets it.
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
                // 402 is 50*8+2, the payload field; 408 is 51*8+0, the flag field.
                case 402 : {
                    in.readMessage(this.payload = new Endpoint2());
                    continue;
                }
                case 408 : {
                    this.enabled = in.readBool();
                    // When field 51 repeats, the last value read wins.
                    this.hasEnabled = true;
                    continue;
                }
                // A zero tag ends the message.
                case 0x00 : {
                    return;
                }
                default : {
                    // An unknown tag's field is skipped, and reading goes on.
                    in.skipField(tag);
                    break;
                }
            }
        }
    }
}
