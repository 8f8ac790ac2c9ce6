/*
 * Pairs a text value with a long time and converts them to and from a tagged field stream. Setters
 * and readFrom raise a has-flag per field; writeTo writes only flagged fields, text as field 1
 * then time as field 2, and readFrom stops at tag 0 and skips unknown tags.
 */
package com.evralin.messages;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;

public class TextEvent implements Writable
{
    public TextEvent() {
    }

    protected String text;
    protected boolean hasText;
    protected long time;
    protected boolean hasTime;

    public String getText() { return text; }
    public void setText(String text) {
        this.text = text;
        hasText = true;
    }

    public long getTime() { return time; }
    public void setTime(long time) {
        this.time = time;
        hasTime = true;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws java.io.IOException {
        if(hasText) {
            output.writeString(1, this.text);
        }
        if(hasTime) {
            output.writeInt64(2, this.time);
        }
    }

    /**
     * Tag 10 is field 1 as a length-prefixed string, 1*8+2, and tag 16 is field 2 as an integer,
     * 2*8+0; a time set to 0 is still written once its flag is true.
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
                text = input.readString();
                hasText = true;
                break;
            }
            case 16:
            {
                time = input.readInt64();
                hasTime = true;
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
