/*
 * Carries a nested target Endpoint2 and two optional booleans, one at field 51 and one at field 1,
 * to and from the coded stream. readFrom sets each boolean with its own presence flag. writeTo
 * emits target, then field 51, then field 1, and writes each boolean only when its flag is set.
 * The getters return false for absent booleans as well as for received ones.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * The sub-message at field 27 of SessionMessage (version 24), read into a ActivePacket.
 * Field 50 carries the message uuid and field 51 its flag, as in the other sub-messages; the
 * rest follow in order.
 */
public class FeatureFlags implements Writable {
    protected Endpoint2 target;
    protected boolean enabled;
    /**
     * Set on tag 408 only, so writeTo can tell an unsent field 51 from a false one.
     */
    protected boolean hasEnabled;
    protected boolean active;
    /**
     * Set on tag 8 only, so a received false for active is still written while an absent one is
     * not.
     */
    protected boolean hasActive;

    public Endpoint2 getTarget() {
        return this.target;
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    public boolean getActive() {
        return this.active;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        output.writeMessage(50, this.target);
        if (this.hasEnabled) {
            output.writeBool(51, this.enabled);
        }
        if (this.hasActive) {
            // Field 1 as a varint, read back as tag 8 (1 × 8 + 0).
            output.writeBool(1, this.active);
        }
    }

    @Override
    public final void readFrom(CodedInputStream input) throws IOException {
        // Ends on tag 0; 402 is field 50 nested (50 × 8 + 2) and 408 is field 51 varint (51 × 8 +
        // 0).
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return;
                case 402:
                    // Replaced on each tag 402, keeping the last target only.
                    this.target = new Endpoint2();
                    input.readMessage(this.target);
                    break;
                case 408:
                    this.enabled = input.readBool();
                    this.hasEnabled = true;
                    break;
                case 8:
                    this.active = input.readBool();
                    this.hasActive = true;
                    break;
                default:
                    // Unknown tags are skipped so that parsing continues.
                    input.skipField(tag);
                    break;
            }
        }
    }
}
