/*
 * Decoded by readFrom into an Endpoint2 at field 50, an optional flag at 51, an optional int size
 * at 1 and a string label at 2, reached through getters only. writeTo writes them back in that
 * order. ready and size carry presence flags; the Endpoint2 and label are written with no check.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * The sub-message at field 54 of SessionMessage (version 51), read into a NamePacket.
 * Field 50 carries the message uuid and field 51 its flag, as in the other sub-messages; the
 * rest follow in order.
 */
public class ModuleInfo implements Writable {
    protected Endpoint2 session;
    protected boolean ready;
    protected boolean hasReady;
    protected int size;
    /**
     * Raised only by case 8, so a size of 0 read from the wire is written back while an absent
     * size is not; getSize returns 0 either way.
     */
    protected boolean hasSize;
    protected String label;

    public Endpoint2 getSession() {
        return this.session;
    }

    public boolean getReady() {
        return this.ready;
    }

    public int getSize() {
        return this.size;
    }

    public String getLabel() {
        return this.label;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        output.writeMessage(50, this.session);
        if (this.hasReady) {
            output.writeBool(51, this.ready);
        }
        if (this.hasSize) {
            output.writeInt32(1, this.size);
        }
        output.writeString(2, this.label);
    }

    @Override
    public final void readFrom(CodedInputStream input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return;
                case 402:
                    this.session = new Endpoint2();
                    input.readMessage(this.session);
                    break;
                case 408:
                    this.ready = input.readBool();
                    this.hasReady = true;
                    break;
                // 8 = 1*8+0: size as a varint int32.
                case 8:
                    this.size = input.readInt32();
                    this.hasSize = true;
                    break;
                // 18 = 2*8+2: label as a length-delimited string, with no presence flag.
                case 18:
                    this.label = input.readString();
                    break;
                default:
                    input.skipField(tag);
                    break;
            }
        }
    }
}
