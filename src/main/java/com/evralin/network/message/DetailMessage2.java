/*
 * Holds a context, an optional active flag and a PacketInfo detail, written as fields 50, 51 and 1
 * by writeTo and restored by readFrom. Setters prepare context and detail for sending. Active is
 * set only when readFrom meets field 51.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class DetailMessage2 implements Writable {

    protected Endpoint2 context;
    protected boolean hasActive;
    protected boolean active;
    protected PacketInfo detail;

    public void setContext(Endpoint2 context) {
        this.context = context;
    }

    public void setDetail(PacketInfo detail) {
        this.detail = detail;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        output.writeMessage(50, this.context);
        if (this.hasActive) {
            output.writeBool(51, this.active);
        }
        // Detail is written on every call, after the header fields. The order does not matter to
        // readFrom, which dispatches on each tag as it comes.
        output.writeMessage(1, this.detail);
    }

    @Override
    public final void readFrom(CodedInputStream input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return;
                // 10 = 1 × 8 + 2, field 1 as an embedded message. Each occurrence builds a fresh
                // PacketInfo, so only the last one survives.
                case 10:
                    this.detail = new PacketInfo();
                    input.readMessage(this.detail);
                    break;
                case 402:
                    this.context = new Endpoint2();
                    input.readMessage(this.context);
                    break;
                case 408:
                    this.active = input.readBool();
                    this.hasActive = true;
                    break;
                default:
                    input.skipField(tag);
                    break;
            }
        }
    }

}
