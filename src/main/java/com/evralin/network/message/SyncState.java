/*
 * Holds a target endpoint, an enabled flag and an int index, and moves them to and from the tagged
 * stream. readFrom fills the fields from incoming tags in any order and sets a has-flag for each
 * scalar it sees. writeTo uses those flags so that only scalars that were received are written
 * back, while the target is always passed to writeMessage.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * The sub-message at field 42 of SessionMessage (version 39), read into a IndexPacket.
 * Field 50 carries the message uuid and field 51 its flag, as in the other sub-messages; the
 * rest follow in order.
 */
public class SyncState implements Writable {
    protected Endpoint2 target;
    protected boolean enabled;
    /**
     * Tells an explicit false apart from a field that was never received; only when this is true
     * does writeTo emit field 51.
     */
    protected boolean hasEnabled;
    protected int index;
    protected boolean hasIndex;

    public Endpoint2 getTarget() {
        return this.target;
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    public int getIndex() {
        return this.index;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        output.writeMessage(50, this.target);
        if (this.hasEnabled) {
            output.writeBool(51, this.enabled);
        }
        if (this.hasIndex) {
            output.writeInt32(1, this.index);
        }
    }

    @Override
    public final void readFrom(CodedInputStream input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return;
                // 402 is field 50 with wire type 2 (50*8+2), the pair of writeMessage(50, ...);
                // each occurrence replaces target with a fresh Endpoint2, so the last one wins.
                case 402:
                    this.target = new Endpoint2();
                    input.readMessage(this.target);
                    break;
                case 408:
                    this.enabled = input.readBool();
                    this.hasEnabled = true;
                    break;
                // Tag 8 is field 1 as a varint (1*8+0), the pair of writeInt32(1, ...).
                case 8:
                    this.index = input.readInt32();
                    this.hasIndex = true;
                    break;
                default:
                    input.skipField(tag);
                    break;
            }
        }
    }
}
