/*
 * Extends the field 50/51 layout with an optional string code as field 1. Setters let a sender
 * fill metadata and code; writeTo then emits field 50, field 51 only if active was read, and field
 * 1 only if setCode ran. readFrom fills the same fields from a stream until a zero tag.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class CodedMessage implements Writable {

    protected Endpoint2 metadata;
    public void setMetadata(Endpoint2 metadata_) { metadata = metadata_; }

    protected boolean active;
    protected boolean activeSet;

    protected String code;
    protected boolean codeSet;
    /**
     * Setting codeSet is what makes writeTo include field 1; assigning code without the flag would
     * leave it out of the output.
     */
    public void setCode(String code_) { code = code_; codeSet = true; }

    @Override
    public final void writeTo(CodedOutputStream out) throws IOException {
        out.writeMessage(50, metadata);
        if (this.activeSet) {
            out.writeBool(51, active);
        }
        if (this.codeSet) {
            out.writeString(1, code);
        }
    }

    @Override
    public final void readFrom(CodedInputStream in) throws IOException {
        while (true) {
            int next_tag_byte = in.readTag();
            switch (next_tag_byte) {
                default:
                    in.skipField(next_tag_byte);
                    break;
                case 0:
                    return;
                // Tag 10 is field 1 with wire type 2 (1 * 8 + 2), the form used for the string.
                case 10:
                    code = in.readString();
                    codeSet = true;
                    break;
                case 402:
                    metadata = new Endpoint2();
                    in.readMessage(metadata);
                    break;
                case 408:
                    active = in.readBool();
                    activeSet = true;
                    break;
            }
        }
    }
}
