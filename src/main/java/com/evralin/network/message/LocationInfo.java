/*
 * A request built through setters and sent with writeTo: address at field 1, userIdType at 2,
 * password at 3 and reset at 4. Every field, strings included, has a presence flag raised by its
 * setter or by readFrom. writeTo emits only the fields whose flag is set, always in ascending
 * field order. There are no getters, so what readFrom decodes stays inside the object.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * The sub-message at field 44 of SessionMessage. Registration request (version 41): address, user
 * id type, password and the reset flag.
 */
public class LocationInfo implements Writable {
    protected String address;
    protected boolean hasAddress;
    protected int userIdType;
    protected boolean hasUserIdType;
    protected String password;
    protected boolean hasPassword;
    protected boolean reset;
    protected boolean hasReset;

    /**
     * Raises hasAddress even when the argument is null, so a null passed here still reaches
     * writeString.
     */
    public void setAddress(String address) {
        this.address = address;
        hasAddress = true;
    }

    public void setUserIdType(int userIdType) {
        this.userIdType = userIdType;
        hasUserIdType = true;
    }

    public void setPassword(String password) {
        this.password = password;
        hasPassword = true;
    }

    /**
     * setReset(false) still marks the field present, so field 4 is written with the value false.
     */
    public void setReset(boolean reset) {
        this.reset = reset;
        hasReset = true;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        if (hasAddress) {
            output.writeString(1, address);
        }
        if (hasUserIdType) {
            output.writeInt32(2, userIdType);
        }
        if (hasPassword) {
            output.writeString(3, password);
        }
        if (hasReset) {
            output.writeBool(4, reset);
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
                    address = input.readString();
                    hasAddress = true;
                    break;
                case 16:
                    userIdType = input.readInt32();
                    hasUserIdType = true;
                    break;
                // 26 = 3*8+2: password as a string; 32 below is 4*8+0, the reset varint.
                case 26:
                    password = input.readString();
                    hasPassword = true;
                    break;
                case 32:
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
