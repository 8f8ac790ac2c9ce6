/*
 * Builds and parses a five-field record: a string address, an int user id type and three byte
 * arrays named old key, new key and secondary password. The setters and readFrom both pair each
 * value with a has-flag. writeTo emits only the flagged fields, in order 1 to 5, so an unset field
 * is left out rather than written as a default. Unlike the sibling messages it uses fields 1 to 5
 * only, with no field 50 or 51.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * The sub-message at field 21 of SessionMessage. Password change request (version 18): address,
 * user id type, old and new key and the secondary password.
 */
public class ThrottleConfig implements Writable {
    protected String address;
    protected boolean hasAddress;
    protected int userIdType;
    protected boolean hasUserIdType;
    protected byte[] oldKey;
    protected boolean hasOldKey;
    protected byte[] newKey;
    protected boolean hasNewKey;
    protected byte[] secondaryPassword;
    protected boolean hasSecondaryPassword;

    public void setAddress(String address) {
        this.address = address;
        hasAddress = true;
    }

    /**
     * Calling a setter with 0 still sets its flag, so writeTo writes the field; only a field whose
     * setter is never called, and that is not read, stays out.
     */
    public void setUserIdType(int userIdType) {
        this.userIdType = userIdType;
        hasUserIdType = true;
    }

    /**
     * The array is stored as passed, so a later change the caller makes to it shows up in what
     * writeTo sends.
     */
    public void setOldKey(byte[] oldKey) {
        this.oldKey = oldKey;
        hasOldKey = true;
    }

    public void setNewKey(byte[] newKey) {
        this.newKey = newKey;
        hasNewKey = true;
    }

    public void setSecondaryPassword(byte[] secondaryPassword) {
        this.secondaryPassword = secondaryPassword;
        hasSecondaryPassword = true;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        if (hasAddress) {
            output.writeString(1, address);
        }
        if (hasUserIdType) {
            output.writeInt32(2, userIdType);
        }
        if (hasOldKey) {
            output.writeBytes(3, oldKey);
        }
        if (hasNewKey) {
            output.writeBytes(4, newKey);
        }
        if (hasSecondaryPassword) {
            output.writeBytes(5, secondaryPassword);
        }
    }

    @Override
    public final void readFrom(CodedInputStream input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return;
                // Tags are the field number times 8 plus the wire type: 10 is field 1 as a string
                // (1*8+2), 16 is field 2 as a varint (2*8+0), and 26, 34 and 42 are fields 3 to 5
                // as byte strings.
                case 10:
                    address = input.readString();
                    hasAddress = true;
                    break;
                case 16:
                    userIdType = input.readInt32();
                    hasUserIdType = true;
                    break;
                case 26:
                    oldKey = input.readBytes();
                    hasOldKey = true;
                    break;
                case 34:
                    newKey = input.readBytes();
                    hasNewKey = true;
                    break;
                case 42:
                    secondaryPassword = input.readBytes();
                    hasSecondaryPassword = true;
                    break;
                default:
                    input.skipField(tag);
                    break;
            }
        }
    }
}
