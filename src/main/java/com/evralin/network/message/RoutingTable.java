/*
 * Carries a target endpoint, an optional enabled flag and one SettingsResponse entry as fields 50,
 * 51 and 1. Only readFrom fills these fields, and the getters return the decoded objects
 * themselves, so callers share them with this instance.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * The sub-message at field 64 of SessionMessage (version 61), read into a EntryPacket.
 * Field 50 carries the message uuid and field 51 its flag, as in the other sub-messages; the
 * rest follow in order.
 */
public class RoutingTable implements Writable {
    protected Endpoint2 target;
    /**
     * enabled means something only when hasEnabled is true. A stream without field 51 leaves it
     * false, the same as an explicit false, and writeTo then omits field 51.
     */
    protected boolean enabled;
    protected boolean hasEnabled;
    protected SettingsResponse entry;

    public Endpoint2 getTarget() {
        return this.target;
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    public SettingsResponse getEntry() {
        return this.entry;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        output.writeMessage(50, this.target);
        if (this.hasEnabled) {
            output.writeBool(51, this.enabled);
        }
        output.writeMessage(1, this.entry);
    }

    @Override
    public final void readFrom(CodedInputStream input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return;
                // 402 = 50*8+2 and 10 = 1*8+2 are length-delimited nested messages, and 408 =
                // 51*8+0 is a varint bool.
                case 402:
                    this.target = new Endpoint2();
                    input.readMessage(this.target);
                    break;
                case 408:
                    this.enabled = input.readBool();
                    this.hasEnabled = true;
                    break;
                case 10:
                    this.entry = new SettingsResponse();
                    input.readMessage(this.entry);
                    break;
                default:
                    input.skipField(tag);
                    break;
            }
        }
    }
}
