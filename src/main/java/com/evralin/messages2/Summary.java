/*
 * Wire form of the report body, envelope version 3: payload, urgent, label, level, total and
 * errors as fields 1 to 6. Apart from setPayload it has only getters, so the level, total and
 * errors flags become true only in readFrom. writeTo then re-emits exactly the scalars that
 * arrived, zero values included.
 */
package com.evralin.messages2;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;

import java.io.IOException;

/**
 * Report body (envelope version 3): label, level, total and error count.
 */
public class Summary implements Writable {
    protected Payload payload;
    protected boolean urgent;
    protected boolean hasUrgent;
    protected String label;
    protected int level;
    protected boolean hasLevel;
    protected int total;
    protected boolean hasTotal;
    protected int errors;
    /**
     * Each has flag tells a received 0 from an absent field, while the getters return 0 for both.
     */
    protected boolean hasErrors;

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

    public int getLevel() {
        return level;
    }

    public int getTotal() {
        return total;
    }

    public int getErrors() {
        return errors;
    }

    @Override
    public final void writeTo(CodedOutputStream out) throws IOException {
        out.writeMessage(1, payload);
        if (hasUrgent) {
            out.writeBool(2, urgent);
        }
        out.writeString(3, label);
        // Level, total and errors are written as fields 4, 5 and 6, matching the read cases 32, 40
        // and 48.
        if (hasLevel) {
            out.writeInt32(4, level);
        }
        if (hasTotal) {
            out.writeInt32(5, total);
        }
        if (hasErrors) {
            out.writeInt32(6, errors);
        }
    }

    @Override
    public final void readFrom(CodedInputStream in) throws IOException {
        for (;;) {
            // Tag 0 ends the loop; unknown tags are skipped rather than failing the read.
            int tag = in.readTag();
            switch (tag) {
            case 0:
                return;
            case 10:
                // A new object is made for each occurrence, so the last field 1 wins.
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
                level = in.readInt32();
                hasLevel = true;
                break;
            case 40:
                total = in.readInt32();
                hasTotal = true;
                break;
            case 48:
                errors = in.readInt32();
                hasErrors = true;
                break;
            default:
                in.skipField(tag);
                break;
            }
        }
    }
}
