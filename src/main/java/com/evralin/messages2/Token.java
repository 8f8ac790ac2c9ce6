/*
 * Wire form of the remove body, envelope version 8, with the same layout as Ticket: payload, label
 * as field 2 and an optional stamp as field 3. Setters build it for sending; there are no getters,
 * and readFrom fills the fields for a later writeTo.
 */
package com.evralin.messages2;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;

import java.io.IOException;

/**
 * Remove body (envelope version 8): label and time stamp.
 */
public class Token implements Writable {
    protected Payload payload;
    protected String label;
    protected long stamp;
    protected boolean hasStamp;

    public void setPayload(Payload value) {
        payload = value;
    }

    public void setLabel(String value) {
        label = value;
    }

    public void setStamp(long value) {
        stamp = value;
        // setStamp(0) still sends field 3; a stamp that was never set is not written.
        hasStamp = true;
    }

    @Override
    public final void writeTo(CodedOutputStream out) throws IOException {
        out.writeMessage(1, payload);
        out.writeString(2, label);
        if (hasStamp) {
            out.writeInt64(3, stamp);
        }
    }

    @Override
    public final void readFrom(CodedInputStream in) throws IOException {
        for (;;) {
            int tag = in.readTag();
            // Tag 24 = 3 << 3 | 0 is the stamp varint and 18 is the label; tag 0 stops the loop.
            switch (tag) {
            case 0:
                return;
            case 10:
                payload = new Payload();
                in.readMessage(payload);
                break;
            case 18:
                label = in.readString();
                break;
            case 24:
                stamp = in.readInt64();
                hasStamp = true;
                break;
            default:
                in.skipField(tag);
                break;
            }
        }
    }
}
