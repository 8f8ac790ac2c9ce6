/*
 * Builds or parses a message with an Endpoint2 at field 50, an optional flag at field 51, an
 * optional string at field 1 and an optional long at field 2. The scalar setters store a value and
 * raise its has-flag, and writeTo writes a scalar only when its flag is up. readFrom does the same
 * bookkeeping from a stream whose fields may come in any order.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class TitledTimedDetail implements Writable {
    
    protected boolean enabled;
    protected boolean hasEnabled;
    protected String title;
    protected boolean hasTitle;
    protected long timestamp;
    /**
     * Lets a timestamp of 0 be written, because writeTo checks this flag instead of the value.
     */
    protected boolean hasTimestamp;
    protected Endpoint2 detail;
    
    public void setDetail(Endpoint2 detail) {
        this.detail = detail;
    }
    
    /**
     * Raises hasEnabled, so a false set here is still sent at field 51.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        this.hasEnabled = true;
    }
    
    public void setTitle(String title) {
        this.title = title;
        this.hasTitle = true;
    }
    
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        this.hasTimestamp = true;
    }
    
    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        output.writeMessage(50, detail);
        if (hasEnabled) {
            output.writeBool(51, enabled);
        }
        if (hasTitle) {
            output.writeString(1,title);
        }
        if (hasTimestamp) {
            output.writeInt64(2,timestamp);
        }
    }
    
    /**
     * A field repeated in the stream overwrites its earlier value, so the last occurrence wins.
     */
    @Override
    public final void readFrom(CodedInputStream input) throws IOException {
        // tag 0 ends the message; unknown tags are skipped
        while (true) {
            int t = input.readTag();
            switch (t) {
                case 0: return;
                default: {
                    input.skipField(t);
                    break;
                }
                case 402: {
                    detail = new Endpoint2();
                    input.readMessage(detail);
                    break;
                }
                case 408: {
                    enabled = input.readBool();
                    hasEnabled = true;
                    break;
                }
                case 10: {
                    title = input.readString();
                    hasTitle = true;
                    break;
                }
                // Tag 16 is field 2 as a varint: 2 times 8 plus 0, read back as the long that
                // writeInt64 wrote.
                case 16: {
                    timestamp = input.readInt64();
                    hasTimestamp = true;
                    break;
                }
            }
        }
    }
    
}
