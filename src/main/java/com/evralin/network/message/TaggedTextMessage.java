/*
 * Serializes a context, an optional active flag, three optional strings and an optional enabled
 * bool under fields 50, 51, 1, 2, 3 and 4. Setters prepare the strings and flag for writeTo, and
 * readFrom restores them. Every scalar has its own has-flag, set by its setter or by readFrom and
 * never cleared, and writeTo emits only the scalars whose flags are true. The strings are
 * independent, so any subset can be sent.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class TaggedTextMessage implements Writable {

    protected Endpoint2 context;
    protected boolean hasActive;
    protected boolean active;
    protected boolean hasFirst;
    protected String first;
    protected boolean hasSecond;
    protected String second;
    protected boolean hasThird;
    protected String third;
    protected boolean hasEnabled;
    protected boolean enabled;

    public void setContext(Endpoint2 context) {
        this.context = context;
    }

    /**
     * Marks the field present whatever the argument, so even setFirst(null) makes writeTo pass
     * null to writeString.
     */
    public void setFirst(String first) {
        this.first = first;
        this.hasFirst = true;
    }

    public void setSecond(String second) {
        this.second = second;
        this.hasSecond = true;
    }

    public void setThird(String third) {
        this.third = third;
        this.hasThird = true;
    }

    /**
     * setEnabled(false) still writes field 4, since presence comes from hasEnabled rather than the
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
        // Strings are written in field order 1, 2, 3 and then the bool. readFrom does not depend
        // on that order because it dispatches per tag.
        if (this.hasFirst) {
            output.writeString(1, this.first);
        }
        if (this.hasSecond) {
            output.writeString(2, this.second);
        }
        if (this.hasThird) {
            output.writeString(3, this.third);
        }
        if (this.hasEnabled) {
            output.writeBool(4, this.enabled);
        }
    }

    @Override
    public final void readFrom(CodedInputStream input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // String tags are field × 8 + 2 (10, 18, 26 for fields 1 to 3), and enabled is 4 × 8 +
            // 0 = 32. A repeated tag leaves the last value read.
            switch (tag) {
                case 0:
                    return;
                case 10:
                    this.first = input.readString();
                    this.hasFirst = true;
                    break;
                case 18:
                    this.second = input.readString();
                    this.hasSecond = true;
                    break;
                case 26:
                    this.third = input.readString();
                    this.hasThird = true;
                    break;
                case 32:
                    this.enabled = input.readBool();
                    this.hasEnabled = true;
                    break;
                case 402:
                    // A fresh Endpoint2 per occurrence means a repeated context replaces the
                    // earlier one whole.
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
