/*
 * Holds two byte arrays, a text value and a long offset, each optional, and converts them to and
 * from a tagged field stream. Setters and readFrom raise a has-flag per field, writeTo writes only
 * flagged fields as 1 to 4, and readFrom loops until tag 0, skipping unknown tags. Fields 1 and 2
 * have the same types and numbers as Span's, so a Span stream reads into a Fragment2, and a
 * Fragment2 stream reads into a Span with fields 3 and 4 skipped.
 */
package com.evralin.messages;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;

public class Fragment2 implements Writable
{
    public Fragment2() {
    }

    protected byte[] head;
    protected boolean hasHead;
    protected byte[] tail;
    protected boolean hasTail;
    protected String text;
    protected boolean hasText;
    protected long offset;
    protected boolean hasOffset;

    public byte[] getHead() { return head; }
    public void setHead(byte[] head) {
        this.head = head;
        hasHead = true;
    }

    public byte[] getTail() { return tail; }
    public void setTail(byte[] tail) {
        this.tail = tail;
        hasTail = true;
    }

    public String getText() { return text; }
    public void setText(String text) {
        this.text = text;
        hasText = true;
    }

    public long getOffset() { return offset; }
    public void setOffset(long offset) {
        this.offset = offset;
        hasOffset = true;
    }

    /**
     * Output order is fixed as head, tail, text, offset, whatever order the setters were called
     * in.
     */
    @Override
    public final void writeTo(CodedOutputStream output) throws java.io.IOException {
        if(hasHead) {
            output.writeBytes(1, this.head);
        }
        if(hasTail) {
            output.writeBytes(2, this.tail);
        }
        if(hasText) {
            output.writeString(3, this.text);
        }
        if(hasOffset) {
            output.writeInt64(4, this.offset);
        }
    }

    /**
     * Offset, field 4 as an integer, is tag 4*8+0 = 32, while text, field 3 as a length-prefixed
     * value, is 3*8+2 = 26.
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
                head = input.readBytes();
                hasHead = true;
                break;
            }
            case 18:
            {
                tail = input.readBytes();
                hasTail = true;
                break;
            }
            case 26:
            {
                text = input.readString();
                hasText = true;
                break;
            }
            case 32:
            {
                offset = input.readInt64();
                hasOffset = true;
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
