/*
 * Pairs a text label with byte-array content and converts the pair to and from a tagged field
 * stream, writing each field only when its has-flag is set. readFrom stops at tag 0 and skips
 * every tag other than 10 and 18, which are fields 1 and 2 as length-prefixed values (1*8+2 and
 * 2*8+2).
 */
package com.evralin.messages;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;

public class Document implements Writable
{
    public Document() {
    }

    protected String label;
    protected boolean hasLabel;
    protected byte[] content;
    protected boolean hasContent;

    public String getLabel() { return label; }
    public void setLabel(String label) {
        this.label = label;
        hasLabel = true;
    }

    public byte[] getContent() { return content; }
    public void setContent(byte[] content) {
        this.content = content;
        hasContent = true;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws java.io.IOException {
        if(hasLabel) {
            output.writeString(1, this.label);
        }
        if(hasContent) {
            output.writeBytes(2, this.content);
        }
    }

    /**
     * Reading does not clear earlier state, so a label from a previous read stays in place when
     * the new stream carries only content.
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
                label = input.readString();
                hasLabel = true;
                break;
            }
            case 18:
            {
                content = input.readBytes();
                hasContent = true;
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
