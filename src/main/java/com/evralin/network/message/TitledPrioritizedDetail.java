/*
 * Builds or parses a message with an Endpoint2 at field 50, an optional flag at field 51, an
 * optional string at field 1, an optional long at field 2 and an optional int at field 3. The
 * scalar setters store a value and raise its has-flag. writeTo writes each scalar only when its
 * flag is up, in the order 50, 51, 1, 2, 3, and readFrom fills the fields and flags from a stream
 * in any order.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class TitledPrioritizedDetail implements Writable {
    
    protected long duration;
    protected boolean hasDuration;
    protected boolean enabled;
    /**
     * No setter raises this, so field 51 is written only after readFrom has seen tag 408.
     */
    protected boolean hasEnabled;
    protected String title;
    protected boolean hasTitle;
    protected int priority;
    protected boolean hasPriority;
    protected Endpoint2 detail;
    
    public void setDetail(Endpoint2 detail) {
        this.detail = detail;
    }
    
    public void setTitle(String title) {
        this.title = title;
        this.hasTitle = true;
    }
    
    public void setDuration(long duration) {
        this.duration = duration;
        this.hasDuration = true;
    }
    
    /**
     * Raising hasPriority means even a priority of 0 is written at field 3.
     */
    public void setPriority(int priority) {
        this.priority = priority;
        this.hasPriority = true;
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
        if (hasPriority) {
            output.writeInt32(3,priority);
        }
    }
    
    @Override
    public final void readFrom(CodedInputStream input) throws IOException {
        // tag 0 ends the message; unknown tags are skipped
        while (true) {
            int t = input.readTag();
            switch (t) {
                // Tag 24 is field 3 as a varint: 3 times 8 plus 0. Its place ahead of case 0 does
                // not matter, since each case is matched by value.
                case 24: {
                    this.priority = input.readInt32();
                    this.hasPriority = true;
                    break;
                }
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
                // Tag 16 is field 2 as a varint: 2 times 8 plus 0.
                case 16: {
                    duration = input.readInt64();
                    hasDuration = true;
                    break;
                }
            }
        }
    }
    
}
