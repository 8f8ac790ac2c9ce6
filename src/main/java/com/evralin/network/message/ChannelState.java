package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * The sub-message at field 16 of SessionMessage. Secondary password request (version 13): the
 * derived key and the salted hash of the password.
 */
public class ChannelState implements Writable {
    protected byte[] key;
    protected boolean hasKey;
    protected byte[] hash;
    protected boolean hasHash;

    public void setKey(byte[] key) {
        this.key = key;
        hasKey = true;
    }

    public void setHash(byte[] hash) {
        this.hash = hash;
        hasHash = true;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        if (hasKey) {
            output.writeBytes(1, key);
        }
        if (hasHash) {
            output.writeBytes(2, hash);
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
                case 18:
                    hash = input.readBytes();
                    hasHash = true;
                    break;
                default:
                    input.skipField(tag);
                    break;
            }
        }
    }
}
