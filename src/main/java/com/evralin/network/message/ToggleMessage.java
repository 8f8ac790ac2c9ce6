/*
 * Serializes a context, an optional active flag and an optional bool flag under fields 50, 51 and
 * 1. setContext and setFlag prepare an instance for writeTo, and readFrom fills one from input.
 * Field 1 goes out only when hasFlag is true.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class ToggleMessage implements Writable {

    protected Endpoint2 context;
    protected boolean hasActive;
    protected boolean active;
    protected boolean hasFlag;
    /**
     * Starts false with hasFlag false, so a fresh instance sends no field 1 at all.
     */
    protected boolean flag;

    public void setContext(Endpoint2 context) {
        this.context = context;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
        // Setting hasFlag lets setFlag(false) still write field 1 as false, unlike leaving the
        // flag unset.
        this.hasFlag = true;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        output.writeMessage(50, this.context);
        if (this.hasActive) {
            output.writeBool(51, this.active);
        }
        if (this.hasFlag) {
            output.writeBool(1, this.flag);
        }
    }

    @Override
    public final void readFrom(CodedInputStream input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return;
                // 8 = 1 × 8 + 0, field 1 as a varint bool. Each occurrence overwrites flag and
                // marks it present.
                case 8:
                    this.flag = input.readBool();
                    this.hasFlag = true;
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
