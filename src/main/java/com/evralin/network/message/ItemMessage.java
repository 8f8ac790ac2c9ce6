/*
 * Serializes a context, an optional active flag and three optional item fields: a name string, an
 * int count and an enabled bool under fields 1, 2 and 3, beside the header fields 50 and 51.
 * Setters prepare the item fields for writeTo, and readFrom fills them from input. Each scalar is
 * written only if its has-flag is true, and only the setters or readFrom set those flags.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class ItemMessage implements Writable {

    protected Endpoint2 context;
    protected boolean hasActive;
    protected boolean active;
    protected boolean hasName;
    protected String name;
    protected boolean hasCount;
    /**
     * 100 stays local unless setCount or a decoded field 2 sets hasCount, so a fresh item sends no
     * count at all.
     */
    protected int count = 100;
    protected boolean hasEnabled;
    protected boolean enabled;

    public void setContext(Endpoint2 context) {
        this.context = context;
    }

    /**
     * hasName is set whatever the argument is, so setName(null) still makes writeTo hand null to
     * writeString.
     */
    public void setName(String name) {
        this.name = name;
        this.hasName = true;
    }

    public void setCount(int count) {
        this.count = count;
        this.hasCount = true;
    }

    /**
     * setEnabled(false) still writes field 3, because presence comes from hasEnabled, not from the
     * value.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        this.hasEnabled = true;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        output.writeMessage(50, this.context);
        if (this.hasActive) {
            output.writeBool(51, this.active);
        }
        if (this.hasName) {
            output.writeString(1, this.name);
        }
        if (this.hasCount) {
            output.writeInt32(2, this.count);
        }
        if (this.hasEnabled) {
            output.writeBool(3, this.enabled);
        }
    }

    @Override
    public final void readFrom(CodedInputStream input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // Tags pair with writeTo's field numbers: 10 = 1 × 8 + 2 for the name string, 16 = 2 ×
            // 8 + 0 for count, 24 = 3 × 8 + 0 for enabled, 402 and 408 for the header. A 0 tag
            // ends the loop.
            switch (tag) {
                case 0:
                    return;
                case 10:
                    this.name = input.readString();
                    this.hasName = true;
                    break;
                case 16:
                    this.count = input.readInt32();
                    this.hasCount = true;
                    break;
                case 24:
                    this.enabled = input.readBool();
                    this.hasEnabled = true;
                    break;
                case 402:
                    // A new Endpoint2 is created per occurrence, so a repeated context replaces
                    // the earlier one rather than merging with it.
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
