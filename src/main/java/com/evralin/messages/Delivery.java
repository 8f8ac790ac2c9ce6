/*
 * Carries a delivery record of a label, two integer settings and two byte arrays, and converts it
 * to and from a tagged field stream. Setters and readFrom store a value and raise its has-flag;
 * writeTo writes only flagged fields, in order 1 to 5, and readFrom loops until tag 0, skipping
 * tags it does not know. Byte arrays are kept as the same array object the caller passed in, so
 * changes made to that array after setting it show up in the next write.
 */
package com.evralin.messages;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;

public class Delivery implements Writable
{
    public Delivery() {
    }

    protected String label;
    protected boolean hasLabel;
    protected int priority;
    protected boolean hasPriority;
    protected int retries;
    protected boolean hasRetries;
    protected byte[] content;
    protected boolean hasContent;
    protected byte[] payload;
    protected boolean hasPayload;

    public String getLabel() { return label; }
    public void setLabel(String label) {
        this.label = label;
        hasLabel = true;
    }

    public int getPriority() { return priority; }
    public void setPriority(int priority) {
        this.priority = priority;
        hasPriority = true;
    }

    public int getRetries() { return retries; }
    public void setRetries(int retries) {
        this.retries = retries;
        hasRetries = true;
    }

    public byte[] getContent() { return content; }
    public void setContent(byte[] content) {
        this.content = content;
        hasContent = true;
    }

    public byte[] getPayload() { return payload; }
    public void setPayload(byte[] payload) {
        this.payload = payload;
        hasPayload = true;
    }

    /**
     * An unset field is absent from the output, which a reader cannot tell apart from a field
     * never sent; priority set to 0, by contrast, is written because its flag is true.
     */
    @Override
    public final void writeTo(CodedOutputStream output) throws java.io.IOException {
        if(hasLabel) {
            output.writeString(1, this.label);
        }
        if(hasPriority) {
            output.writeInt32(2, this.priority);
        }
        if(hasRetries) {
            output.writeInt32(3, this.retries);
        }
        if(hasContent) {
            output.writeBytes(4, this.content);
        }
        if(hasPayload) {
            output.writeBytes(5, this.payload);
        }
    }

    @Override
    public final void readFrom(CodedInputStream input) throws java.io.IOException {
        // Tags pair field number and type code as number times eight plus code: retries, field 3
        // as an integer, is 3*8+0 = 24, while content, field 4 as bytes, is 4*8+2 = 34.
        for (;;) {
            int tag = input.readTag();
            switch (tag) {
            case 0:
                return;
            case 10:
            {
                label = input.readString();
                hasLabel = true;
                break;
            }
            case 16:
            {
                priority = input.readInt32();
                hasPriority = true;
                break;
            }
            case 24:
            {
                retries = input.readInt32();
                hasRetries = true;
                break;
            }
            case 34:
            {
                content = input.readBytes();
                hasContent = true;
                break;
            }
            case 42:
            {
                payload = input.readBytes();
                hasPayload = true;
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
