/*
 * Builds or parses a message with an Endpoint2 at field 50, an optional flag at field 51, an
 * optional string at field 1 and an optional long at field 2. Each scalar setter stores its value
 * and raises its has-flag, so only values that were set or read reach writeTo. readFrom fills the
 * same fields and flags from a stream in any order.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class TitledDurationDetail implements Writable {
    
    protected long duration;
    /**
     * Lets a duration of 0 be sent, because writeTo checks this flag, not the value.
     */
    protected boolean hasDuration;
    protected boolean enabled;
    protected boolean hasEnabled;
    protected String title;
    protected boolean hasTitle;
    protected Endpoint2 detail;
    
    public void setDetail(Endpoint2 detail) {
        this.detail = detail;
    }
    
    /**
     * Also raises hasEnabled, so even false is then written at field 51.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        this.hasEnabled = true;
    }
    
    public void setTitle(String title) {
        this.title = title;
        this.hasTitle = true;
    }
    
    public void setDuration(long duration) {
        this.duration = duration;
        this.hasDuration = true;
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
        if (hasDuration) {
            output.writeInt64(2,duration);
        }
    }
    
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
                // Tag 10 is field 1 with length-delimited wire type: 1 times 8 plus 2.
                case 10: {
                    title = input.readString();
                    hasTitle = true;
                    break;
                }
                // Tag 16 is field 2 as a varint: 2 times 8 plus 0. readInt64 fills the long that
                // writeInt64 wrote.
                case 16: {
                    duration = input.readInt64();
                    hasDuration = true;
                    break;
                }
            }
        }
    }
    
}
