/*
 * Holds one key-to-address mapping of the internal user id file and moves it to and from the
 * tagged stream format. writeTo emits key, address and type as fields 1 to 3 in that order.
 * readFrom reads tags until tag 0, and a field seen twice keeps its last value.
 */
package com.evralin.codec.records;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * One mapping of the internal user id file: key at field 1, address at field 2, address type at
 * field 3.
 */
public class UserIdEntry implements Writable {

    protected String key;
    protected String address;
    protected int type;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        output.writeString(1, key);
        output.writeString(2, address);
        output.writeInt32(3, type);
    }

    @Override
    public final void readFrom(CodedInputStream input) throws IOException {
        // tag 0 ends the message; unknown tags are skipped
        while (true) {
            // Fields may arrive in any order; a field left out keeps its current value, which on a
            // new entry is null for the strings and 0 for type.
            int t = input.readTag();
            switch (t) {
                case 0: return;
                default: {
                    input.skipField(t);
                    break;
                }
                // 10 = 1*8+2: length-delimited key.
                case 10: {
                    key = input.readString();
                    break;
                }
                // 18 = 2*8+2: length-delimited address.
                case 18: {
                    address = input.readString();
                    break;
                }
                // 24 = 3*8+0: varint type.
                case 24: {
                    type = input.readInt32();
                    break;
                }
            }
        }
    }
}
