/*
 * Holds a session endpoint, a ready flag, a nested Handle and an int size, and moves them to and
 * from the tagged stream. readFrom sets each field as its tag arrives, in any order, and stops at
 * tag 0. The two scalars get has-flags so writeTo can tell which were received. writeTo always
 * writes in the order 50, 51, 1, 2, dropping 51 and 2 when their flag is unset.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * The sub-message at field 79 of SessionMessage (version 76), read into a ResizePacket.
 * Field 50 carries the message uuid and field 51 its flag, as in the other sub-messages; the
 * rest follow in order.
 */
public class TimerConfig implements Writable {
    protected Endpoint2 session;
    protected boolean ready;
    protected boolean hasReady;
    protected Handle handle;
    protected int size;
    /**
     * Keeps a received size of 0 distinct from no size: when the flag is true, writeTo writes
     * field 2 even if size is 0.
     */
    protected boolean hasSize;

    public Endpoint2 getSession() {
        return this.session;
    }

    public boolean getReady() {
        return this.ready;
    }

    public Handle getHandle() {
        return this.handle;
    }

    public int getSize() {
        return this.size;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        output.writeMessage(50, this.session);
        if (this.hasReady) {
            output.writeBool(51, this.ready);
        }
        output.writeMessage(1, this.handle);
        if (this.hasSize) {
            output.writeInt32(2, this.size);
        }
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
                case 10:
                    this.handle = new Handle();
                    input.readMessage(this.handle);
                    break;
                // Tag 16 is field 2 as a varint (2*8+0), matching writeInt32(2, ...).
                case 16:
                    this.size = input.readInt32();
                    this.hasSize = true;
                    break;
                default:
                    input.skipField(tag);
                    break;
            }
        }
    }
}
