/*
 * Holds a key string and a value string and converts them to and from a tagged field stream. It
 * has no has-flags and no setters, so values enter only through readFrom, which takes tags 10 and
 * 18 and skips the rest. writeTo writes both as fields 1 and 2 on every call.
 */
package com.evralin.messages;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;

public class KeyValue implements Writable
{
    public KeyValue() {
    }

    protected String key;
    protected String value;

    public String getKey() { return key; }

    public String getValue() { return value; }

    @Override
    public final void writeTo(CodedOutputStream output) throws java.io.IOException {
        output.writeString(1, this.key);
        output.writeString(2, this.value);
    }

    /**
     * Tag 10 is field 1 and tag 18 is field 2, each a length-prefixed string, 1*8+2 and 2*8+2.
     */
    @Override
    public final void readFrom(CodedInputStream input) throws java.io.IOException {
        for (;;) {
            int tag = input.readTag();
            switch (tag) {
            case 0:
                return;
            case 10:
            {
                key = input.readString();
                break;
            }
            case 18:
            {
                value = input.readString();
                break;
            }
            default:
            {
                input.skipField(tag);
                break;
            }
            }
        }
    }
}
