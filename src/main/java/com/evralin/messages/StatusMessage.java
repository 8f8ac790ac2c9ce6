/*
 * Holds a status record of three int fields and a long time value and converts it to and from a
 * tagged field stream, writing only fields whose has-flag is set. version and count start at 1
 * with their flags false, so a new object reports getCount() as 1 yet writes nothing for either.
 * version has no accessor; it changes only when readFrom meets tag 8, and is written back only
 * after that. Unknown tags are skipped, and tag 0 ends the read.
 */
package com.evralin.messages;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class StatusMessage implements Writable {

    /**
     * The start value 1 never reaches the wire on its own: with hasVersion false, writeTo skips
     * it, and a StatusMessage reading that stream keeps its own start value of 1.
     */
    protected int version = 1;
    protected boolean hasVersion;
    protected int count = 1;
    protected boolean hasCount;
    protected int limit;
    protected boolean hasLimit;
    protected long timeMillis;
    protected boolean hasTimeMillis;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
        hasCount = true;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
        hasLimit = true;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
        hasTimeMillis = true;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        if (hasVersion) {
            output.writeInt32(1, version);
        }
        if (hasCount) {
            output.writeInt32(2, count);
        }
        if (hasLimit) {
            output.writeInt32(3, limit);
        }
        if (hasTimeMillis) {
            output.writeInt64(4, timeMillis);
        }
    }

    @Override
    public final void readFrom(CodedInputStream input) throws IOException {
        for ( ; ; ) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return;
                // All four fields are integers, so each label is just the field number times
                // eight: 8, 16, 24 and 32 for fields 1 to 4.
                case 8:
                    this.version = input.readInt32();
                    this.hasVersion = true;
                    break;
                case 16:
                    this.count = input.readInt32();
                    this.hasCount = true;
                    break;
                case 24:
                    this.limit = input.readInt32();
                    this.hasLimit = true;
                    break;
                case 32:
                    this.timeMillis = input.readInt64();
                    this.hasTimeMillis = true;
                    break;
                default:
                    input.skipField(tag);
                    break;
            }
        }
    }
}
