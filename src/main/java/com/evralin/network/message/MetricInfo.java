/*
 * Decoded by readFrom into an Endpoint2 at field 50, an optional flag at 51, a nested BlobMessage
 * at 1 and an optional int mode at 2, reached through getters only. writeTo writes them back in
 * that order. Only the two scalars are guarded by presence flags; the messages are always written.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * The sub-message at field 112 of SessionMessage (version 109), read into a OptionModeMessage.
 * Field 50 carries the message uuid and field 51 its flag, as in the other sub-messages; the
 * rest follow in order.
 */
public class MetricInfo implements Writable {
    protected Endpoint2 routing;
    protected boolean ackRequired;
    protected boolean hasAckRequired;
    protected BlobMessage option;
    protected int mode;
    /**
     * Set only when field 2 is read, so a mode of 0 from the wire is written back while an absent
     * mode is not; getMode returns 0 for both.
     */
    protected boolean hasMode;

    public Endpoint2 getRouting() {
        return this.routing;
    }

    public boolean getAckRequired() {
        return this.ackRequired;
    }

    public BlobMessage getOption() {
        return this.option;
    }

    public int getMode() {
        return this.mode;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        output.writeMessage(50, this.routing);
        if (this.hasAckRequired) {
            output.writeBool(51, this.ackRequired);
        }
        // The BlobMessage comes between the flag and mode, keeping the ascending order 1, 2 after
        // the leading 50, 51.
        output.writeMessage(1, this.option);
        if (this.hasMode) {
            output.writeInt32(2, this.mode);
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
                    this.routing = new Endpoint2();
                    input.readMessage(this.routing);
                    break;
                case 408:
                    this.ackRequired = input.readBool();
                    this.hasAckRequired = true;
                    break;
                // 10 = 1*8+2: the nested BlobMessage, replaced if field 1 repeats.
                case 10:
                    this.option = new BlobMessage();
                    input.readMessage(this.option);
                    break;
                // 16 = 2*8+0: mode as a varint int32.
                case 16:
                    this.mode = input.readInt32();
                    this.hasMode = true;
                    break;
                default:
                    input.skipField(tag);
                    break;
            }
        }
    }
}
