/*
 * Assembles and parses a request holding an Endpoint2 at field 50 and a PacketInfo at field 1.
 * Setters fill both before writeTo, and readFrom allocates fresh objects for whichever of the two
 * arrive. There are no getters or presence flags.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * The group creation request of SessionMessage version 98 (field 101): request id at field 50 and
 * the conversation summary at field 1.
 */
public class SlotInfo implements Writable {

    protected Endpoint2 detail;
    protected PacketInfo packet;

    public void setDetail(Endpoint2 detail) {
        this.detail = detail;
    }

    public void setPacket(PacketInfo packet) {
        this.packet = packet;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        // Both fields are written on every call, field 50 ahead of field 1, whether or not their
        // setters were called.
        output.writeMessage(50, detail);
        output.writeMessage(1, packet);
    }

    @Override
    public final void readFrom(CodedInputStream input) throws IOException {
        // tag 0 ends the message; unknown tags are skipped
        while (true) {
            int t = input.readTag();
            switch (t) {
                case 0: return;
                // Although it is placed first, default catches only tags other than 0, 402 and 10,
                // because a switch matches labels by value.
                default: {
                    input.skipField(t);
                    break;
                }
                // 402 = 50*8+2: nested detail.
                case 402: {
                    detail = new Endpoint2();
                    input.readMessage(detail);
                    break;
                }
                // 10 = 1*8+2: nested packet.
                case 10: {
                    packet = new PacketInfo();
                    input.readMessage(packet);
                    break;
                }
            }
        }
    }
}
