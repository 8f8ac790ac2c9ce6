package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * The sub-message at field 12 of SessionMessage. Password reset request (version 9): the key
 * derived from the stored password and the reset flag.
 */
public class PolicySet implements Writable {
    protected byte[] key;
    protected boolean hasKey;
    protected boolean reset;
    protected boolean hasReset;

    public void setKey(byte[] key) {
        this.key = key;
        hasKey = true;
    }

    public void setReset(boolean reset) {
        this.reset = reset;
        hasReset = true;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        if (hasKey) {
            output.writeBytes(1, key);
        }
        if (hasReset) {
            output.writeBool(2, reset);
        }
    }

    @Override
    public final void readFrom(CodedInputStream input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return;
                case 10:
                    key = input.readBytes();
                    hasKey = true;
                    break;
                case 16:
                    reset = input.readBool();
                    hasReset = true;
                    break;
                default:
                    input.skipField(tag);
                    break;
            }
        }
    }
}
