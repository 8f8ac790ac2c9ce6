/*
 * Wire form of the probe body, envelope version 2: payload, then an urgent flag as field 2 and an
 * enabled flag as field 3, both booleans. Neither boolean has a setter, so both are written only
 * after readFrom has received them. A received false is re-sent, because its has flag is true.
 */
package com.evralin.messages2;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;

import java.io.IOException;

/**
 * Probe body (envelope version 2).
 */
public class Toggle implements Writable {
    protected Payload payload;
    protected boolean urgent;
    protected boolean hasUrgent;
    protected boolean enabled;
    protected boolean hasEnabled;

    public Payload getPayload() {
        return payload;
    }

    public void setPayload(Payload value) {
        payload = value;
    }

    public boolean getUrgent() {
        return urgent;
    }

    public boolean getEnabled() {
        return enabled;
    }

    @Override
    public final void writeTo(CodedOutputStream out) throws IOException {
        out.writeMessage(1, payload);
        if (hasUrgent) {
            out.writeBool(2, urgent);
        }
        if (hasEnabled) {
            out.writeBool(3, enabled);
        }
    }

    @Override
    public final void readFrom(CodedInputStream in) throws IOException {
        for (;;) {
            int tag = in.readTag();
            // 16 and 24 are fields 2 and 3 as varints (2 << 3 | 0 and 3 << 3 | 0); tag 0 ends
            // reading.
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
            case 24:
                enabled = in.readBool();
                hasEnabled = true;
                break;
            default:
                in.skipField(tag);
                break;
            }
        }
    }
}
