/*
 * Message with two string fields, encoded with tags of the form field number times 8 plus wire
 * type. writeTo and readFrom use the same field numbers, so a written field reads back into the
 * same member.
 */
package com.evralin.data.messages;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * One phonebook field of a stored contact: key at field 1, value at field 2.
 */
public class ContactField implements Writable {

    protected String key;
    protected String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        // Both fields are always written, key first, with no presence check; how a null string is
        // encoded is up to writeString.
        output.writeString(1, key);
        output.writeString(2, value);
    }

    @Override
    public final void readFrom(CodedInputStream input) throws IOException {
        // tag 0 ends the message; unknown tags are skipped
        while (true) {
            int t = input.readTag();
            // The default arm is listed first, but Java matches case labels by value, so tags 10
            // and 18 still reach their arms. A repeated tag overwrites the field, so the last
            // value read wins.
            switch (t) {
                case 0: return;
                default: {
                    input.skipField(t);
                    break;
                }
                // 10 = 1*8+2: string.
                case 10: {
                    key = input.readString();
                    break;
                }
                // 18 = 2*8+2: string.
                case 18: {
                    value = input.readString();
                    break;
                }
            }
        }
    }
}
