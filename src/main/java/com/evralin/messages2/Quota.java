/*
 * Wire form of the error body, envelope version 9, laid out like Header: payload, urgent flag,
 * label, and limit as field 4. Only payload has a setter, so limit and urgent are written only
 * after readFrom has filled them. A parsed limit of 0 is still written back, because hasLimit
 * records that it arrived.
 */
package com.evralin.messages2;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;

import java.io.IOException;

/**
 * Error body (envelope version 9): label and limit, the error code.
 */
public class Quota implements Writable {
    protected Payload payload;
    protected boolean urgent;
    protected boolean hasUrgent;
    protected String label;
    protected int limit;
    protected boolean hasLimit;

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

    public int getLimit() {
        return limit;
    }

    @Override
    public final void writeTo(CodedOutputStream out) throws IOException {
        out.writeMessage(1, payload);
        if (hasUrgent) {
            out.writeBool(2, urgent);
        }
        out.writeString(3, label);
        // hasLimit separates an absent code from an explicit 0.
        if (hasLimit) {
            out.writeInt32(4, limit);
        }
    }

    @Override
    public final void readFrom(CodedInputStream in) throws IOException {
        for (;;) {
            int tag = in.readTag();
            // Tag 32 = 4 << 3 | 0 is the limit varint; tag 0 ends the loop, and unknown tags are
            // skipped.
            switch (tag) {
            case 0:
                return;
            case 10:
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
                limit = in.readInt32();
                hasLimit = true;
                break;
            default:
                in.skipField(tag);
                break;
            }
        }
    }
}
