/*
 * Wire form of the ack body, envelope version 6: payload, urgent flag, label and count as fields 1
 * to 4. Only payload has a setter, so the urgent and count flags are raised only by readFrom. An
 * instance built in code therefore writes just payload and label.
 */
package com.evralin.messages2;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;

import java.io.IOException;

/**
 * Ack body (envelope version 6): label and count.
 */
public class Header implements Writable {
    protected Payload payload;
    protected boolean urgent;
    protected boolean hasUrgent;
    protected String label;
    protected int count;
    protected boolean hasCount;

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

    public int getCount() {
        return count;
    }

    @Override
    public final void writeTo(CodedOutputStream out) throws IOException {
        out.writeMessage(1, payload);
        if (hasUrgent) {
            out.writeBool(2, urgent);
        }
        out.writeString(3, label);
        if (hasCount) {
            out.writeInt32(4, count);
        }
    }

    @Override
    public final void readFrom(CodedInputStream in) throws IOException {
        for (;;) {
            // Tag 32 is field 4 as a varint (4 << 3 | 0), and 26 is field 3 length-delimited. Tag
            // 0 ends the message.
            int tag = in.readTag();
            switch (tag) {
            case 0:
                return;
            case 10:
                // When field 1 repeats, the payload is replaced, not merged.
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
                count = in.readInt32();
                hasCount = true;
                break;
            default:
                in.skipField(tag);
                break;
            }
        }
    }
}
