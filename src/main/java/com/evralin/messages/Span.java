/*
 * Holds two optional byte arrays, head and tail, and converts them to and from a tagged field
 * stream. The setters and readFrom raise each field's has-flag, writeTo writes flagged fields as 1
 * and 2, and readFrom stops at tag 0 and skips other tags. The two fields match fields 1 and 2 of
 * Fragment2, so Span reads the head and tail out of a Fragment2 stream.
 */
package com.evralin.messages;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;

public class Span implements Writable
{
    public Span() {
    }

    protected byte[] head;
    protected boolean hasHead;
    protected byte[] tail;
    protected boolean hasTail;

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

    @Override
    public final void writeTo(CodedOutputStream output) throws java.io.IOException {
        if(hasHead) {
            output.writeBytes(1, this.head);
        }
        if(hasTail) {
            output.writeBytes(2, this.tail);
        }
    }

    /**
     * A field absent from the stream leaves its earlier value and flag unchanged, so a reused Span
     * can mix old and new data.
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
            default:
            {
                input.skipField(tag);
                break;
            }
            }
        }
    }
}
