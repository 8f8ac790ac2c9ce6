/*
 * Carries only a session endpoint and a ready flag, the two leading fields 50 and 51 that the
 * sibling messages also start with. readFrom keeps reading tags until 0 and skips any other field.
 * writeTo writes the session and then the flag, but only if field 51 was read.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * The sub-message at field 80 of SessionMessage (version 77), read into a PingPacket2.
 * Field 50 carries the message uuid and field 51 its flag, as in the other sub-messages; the
 * rest follow in order.
 */
public class TimerGroup implements Writable {
    protected Endpoint2 session;
    protected boolean ready;
    protected boolean hasReady;

    public Endpoint2 getSession() {
        return this.session;
    }

    public boolean getReady() {
        return this.ready;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        output.writeMessage(50, this.session);
        if (this.hasReady) {
            output.writeBool(51, this.ready);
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
                // 408 is field 51 as a varint (51*8+0); a repeated occurrence overwrites ready,
                // and the flag stays true once set.
                case 408:
                    this.ready = input.readBool();
                    this.hasReady = true;
                    break;
                default:
                    input.skipField(tag);
                    break;
            }
        }
    }
}
