/*
 * Pairs an Endpoint2 payload (field 50) with an optional boolean flag (field 51) and converts both
 * to and from a tagged stream. writeTo always passes the payload to writeMessage, but it writes
 * the flag only when readFrom has marked it present.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class CloseMessage implements Writable {
    protected Endpoint2 payload;
    
    protected boolean enabled;
    /**
     * Records whether field 51 was read, so that a flag that was never read is not written back as
     * false.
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
                // 402 equals 50*8+2, a length-delimited field 50; 408 equals 51*8+0, a varint
                // field 51.
                case 402 : {
                    in.readMessage(this.payload = new Endpoint2());
                    continue;
                }
                // If field 51 appears more than once, the last value read wins.
                case 408 : {
                    this.enabled = in.readBool();
                    this.hasEnabled = true;
                    continue;
                }
                // Tag 0 marks the end, and the method returns.
                case 0x00 : {
                    return;
                }
                default : {
                    // Fields with unknown tags are passed over, so extra data does not stop the
                    // read.
                    in.skipField(tag);
                    break;
                }
            }
        }
    }
}
