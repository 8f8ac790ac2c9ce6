/*
 * Wraps one optional 64-bit timestamp as field 1 of a tagged stream. setTimestamp and readFrom
 * both mark it present, and writeTo emits it only then, so a fresh Endpoint writes nothing at all.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class Endpoint implements Writable {
    protected long timestamp;
    /**
     * Tells "never set" apart from a timestamp of 0; getTimestamp returns 0 in both cases.
     */
    protected boolean hasTimestamp;
    
    public long getTimestamp() {
        return this.timestamp;
    }
    
    public void setTimestamp(final long timestamp) {
        this.timestamp = timestamp;
        this.hasTimestamp = true;
    }
    
    @Override
    public final void writeTo(final CodedOutputStream out) throws IOException {
        if(this.hasTimestamp) {
            out.writeInt64(1, this.timestamp);
        }
    }
    
    @Override
    public final void readFrom(final CodedInputStream in) throws IOException {
        while(true) {
            final int tag = in.readTag();
            switch(tag) {
                // 8 is field 1 with wire code 0 (1*8+0), the varint form that readInt64 reads.
                case 8 : {
                    this.timestamp = in.readInt64();
                    this.hasTimestamp = true;
                    continue;
                }
                // A zero tag closes the message.
                case 0x00 : {
                    return;
                }
                default : {
                    // Any other field is skipped, so unknown fields do not stop the read.
                    in.skipField(tag);
                    break;
                }
            }
        }
    }
}
