/*
 * Carries a nested routing Endpoint2, an optional boolean, a string, an optional int and a payload
 * Endpoint2 to and from the coded stream. readFrom fills each field by tag. writeTo emits them in
 * field order: 50, 51, 1, 2, 3. Only the boolean and the int have presence flags. The string and
 * both endpoints are written on every call. getFlags returns 0 both for a missing value and for a
 * received 0.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * The sub-message at field 131 of SessionMessage (version 128), read into a TextFlagsMessage.
 * Field 50 carries the message uuid and field 51 its flag, as in the other sub-messages; the
 * rest follow in order.
 */
public class FieldInfo implements Writable {
    protected Endpoint2 routing;
    protected boolean ackRequired;
    /**
     * True only after tag 408, so writeTo can skip a boolean that never arrived.
     */
    protected boolean hasAckRequired;
    protected String text;
    protected int flags;
    /**
     * True only after tag 16, which lets writeTo keep a received 0 and drop an absent value.
     */
    protected boolean hasFlags;
    protected Endpoint2 payload;

    public Endpoint2 getRouting() {
        return this.routing;
    }

    public boolean getAckRequired() {
        return this.ackRequired;
    }

    public String getText() {
        return this.text;
    }

    public int getFlags() {
        return this.flags;
    }

    public Endpoint2 getPayload() {
        return this.payload;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        output.writeMessage(50, this.routing);
        if (this.hasAckRequired) {
            output.writeBool(51, this.ackRequired);
        }
        // The text goes out as field 1 without a presence check, and readFrom receives it as tag
        // 10 (1 × 8 + 2, length-delimited).
        output.writeString(1, this.text);
        if (this.hasFlags) {
            // Field 2 as a varint, which arrives as tag 16 (2 × 8 + 0).
            output.writeInt32(2, this.flags);
        }
        // Field 3 as a nested message, which arrives as tag 26 (3 × 8 + 2).
        output.writeMessage(3, this.payload);
    }

    @Override
    public final void readFrom(CodedInputStream input) throws IOException {
        // Loops until tag 0; 402 is field 50 nested (50 × 8 + 2) and 408 is field 51 varint (51 ×
        // 8 + 0).
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return;
                case 402:
                    this.routing = new Endpoint2();
                    input.readMessage(this.routing);
                    break;
                case 408:
                    this.ackRequired = input.readBool();
                    this.hasAckRequired = true;
                    break;
                case 10:
                    // A repeated tag 10 overwrites the text, so only the last string is kept.
                    this.text = input.readString();
                    break;
                case 16:
                    this.flags = input.readInt32();
                    this.hasFlags = true;
                    break;
                case 26:
                    // A fresh Endpoint2 on each tag 26 means the last payload read wins.
                    this.payload = new Endpoint2();
                    input.readMessage(this.payload);
                    break;
                default:
                    input.skipField(tag);
                    break;
            }
        }
    }
}
