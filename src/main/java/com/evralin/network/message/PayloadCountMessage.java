/*
 * Decodes a context, an optional active flag, a Handle payload and an optional int count from
 * fields 50, 51, 1 and 2, exposing each through a getter. writeTo writes them back, guarding only
 * the scalars. Every value comes from readFrom, since no setters exist.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class PayloadCountMessage implements Writable {

    protected Endpoint2 context;
    protected boolean hasActive;
    protected boolean active;
    protected Handle payload;
    protected boolean hasCount;
    protected int count;

    public Endpoint2 getContext() {
        return this.context;
    }

    public boolean getActive() {
        return this.active;
    }

    /**
     * Returns null if no field 1 was decoded, since the reference starts unset.
     */
    public Handle getPayload() {
        return this.payload;
    }

    /**
     * Returns 0 both for a decoded 0 and for an absent field 2, since hasCount has no getter.
     */
    public int getCount() {
        return this.count;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        output.writeMessage(50, this.context);
        if (this.hasActive) {
            output.writeBool(51, this.active);
        }
        // Payload is written on every call, even as null when absent, while count is guarded by
        // hasCount.
        output.writeMessage(1, this.payload);
        if (this.hasCount) {
            output.writeInt32(2, this.count);
        }
    }

    @Override
    public final void readFrom(CodedInputStream input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return;
                // 10 = 1 × 8 + 2 decodes a fresh Handle, and 16 = 2 × 8 + 0 decodes the count.
                // Each repeat of either tag replaces the earlier value.
                case 10:
                    this.payload = new Handle();
                    input.readMessage(this.payload);
                    break;
                case 16:
                    this.count = input.readInt32();
                    this.hasCount = true;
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
