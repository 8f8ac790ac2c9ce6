/*
 * Wire form of the code body, envelope version 1: a payload and an optional rank. It has setters
 * but no getters, and readFrom fills the same two fields for a later writeTo.
 */
package com.evralin.messages2;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;

import java.io.IOException;

/**
 * Code body (envelope version 1): a rank.
 */
public class Receipt implements Writable {
    protected Payload payload;
    protected int rank;
    protected boolean hasRank;

    public void setPayload(Payload value) {
        payload = value;
    }

    public void setRank(int value) {
        rank = value;
        // Makes setRank(0) still emit field 2; if setRank is never called, the rank is left out.
        hasRank = true;
    }

    @Override
    public final void writeTo(CodedOutputStream out) throws IOException {
        out.writeMessage(1, payload);
        if (hasRank) {
            out.writeInt32(2, rank);
        }
    }

    @Override
    public final void readFrom(CodedInputStream in) throws IOException {
        for (;;) {
            int tag = in.readTag();
            switch (tag) {
            case 0:
                return;
            case 10:
                payload = new Payload();
                in.readMessage(payload);
                break;
            // Tag 16 is field 2 as a varint (2 << 3 | 0).
            case 16:
                rank = in.readInt32();
                hasRank = true;
                break;
            default:
                in.skipField(tag);
                break;
            }
        }
    }
}
