/*
 * Wire form of the data body, envelope version 5: seven numbered fields that writeTo writes and
 * readFrom reads back in a tag loop. Each scalar field has a has flag, set by its setter or by
 * readFrom, and writeTo emits a scalar only when that flag is true. Payload, label and data are
 * written unconditionally. Unknown tags are skipped, so input with extra fields still parses.
 */
package com.evralin.messages2;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;

import java.io.IOException;

/**
 * Data body (envelope version 5): label, time stamp, count, level and the data bytes.
 */
public class Document implements Writable {
    protected Payload payload;
    protected boolean urgent;
    /**
     * No setter touches this flag; only readFrom sets it, so urgent is written back out only when
     * it arrived in the input.
     */
    protected boolean hasUrgent;
    protected String label;
    protected long stamp;
    protected boolean hasStamp;
    protected int count;
    protected boolean hasCount;
    protected int level;
    protected boolean hasLevel;
    protected byte[] data;

    public Payload getPayload() {
        return payload;
    }

    public void setPayload(Payload value) {
        payload = value;
    }

    public boolean getUrgent() {
        return urgent;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String value) {
        label = value;
    }

    public long getStamp() {
        return stamp;
    }

    public void setStamp(long value) {
        stamp = value;
        // Raising the flag makes even setStamp(0) emit field 4, whereas a stamp that was never set
        // is left out.
        hasStamp = true;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int value) {
        count = value;
        hasCount = true;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int value) {
        level = value;
        hasLevel = true;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] value) {
        data = value;
    }

    @Override
    public final void writeTo(CodedOutputStream out) throws IOException {
        out.writeMessage(1, payload);
        if (hasUrgent) {
            out.writeBool(2, urgent);
        }
        out.writeString(3, label);
        if (hasStamp) {
            out.writeInt64(4, stamp);
        }
        if (hasCount) {
            out.writeInt32(5, count);
        }
        if (hasLevel) {
            out.writeInt32(6, level);
        }
        out.writeBytes(7, data);
    }

    @Override
    public final void readFrom(CodedInputStream in) throws IOException {
        for (;;) {
            int tag = in.readTag();
            // Each tag is field << 3 | wire type: 10 is field 1 length-delimited, 16 is field 2
            // varint, and 58 is field 7 length-delimited. Tag 0 ends the message.
            switch (tag) {
            case 0:
                return;
            case 10:
                // A fresh Payload is made each time, so a repeated field 1 replaces the earlier
                // one rather than merging with it.
                payload = new Payload();
                in.readMessage(payload);
                break;
            case 16:
                urgent = in.readBool();
                hasUrgent = true;
                break;
            case 26:
                label = in.readString();
                break;
            case 32:
                stamp = in.readInt64();
                hasStamp = true;
                break;
            case 40:
                count = in.readInt32();
                hasCount = true;
                break;
            case 48:
                level = in.readInt32();
                hasLevel = true;
                break;
            case 58:
                data = in.readBytes();
                break;
            default:
                in.skipField(tag);
                break;
            }
        }
    }
}
