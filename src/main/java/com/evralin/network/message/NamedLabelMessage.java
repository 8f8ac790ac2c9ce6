/*
 * Decodes a record of name (field 1), limit (field 2), label (field 3) and size (field 4), and can
 * write it back. Each field has a Set flag that readFrom raises and writeTo checks, so only fields
 * that were read are written again. It has getters only and no metadata or active fields.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class NamedLabelMessage implements Writable {

    protected String name;
    protected boolean nameSet;
    public String getName() { return name; }

    /**
     * limit and size start at 100, which the getters return when the stream lacks field 2 or field
     * 4. Because their flags then stay false, writeTo leaves those fields out.
     */
    protected int limit = 100;
    protected boolean limitSet;
    public int getLimit() { return limit; }

    protected String label;
    protected boolean labelSet;
    public String getLabel() { return label; }

    protected int size = 100;
    protected boolean sizeSet;
    public int getSize() { return size; }

    @Override
    public final void writeTo(CodedOutputStream out) throws IOException {
        if (this.nameSet) {
            out.writeString(1, name);
        }
        if (this.limitSet) {
            out.writeInt32(2, limit);
        }
        if (this.labelSet) {
            out.writeString(3, label);
        }
        if (this.sizeSet) {
            out.writeInt32(4, size);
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
                case 10:
                    name = in.readString();
                    nameSet = true;
                    break;
                case 16:
                    limit = in.readInt32();
                    limitSet = true;
                    break;
                case 26:
                    label = in.readString();
                    labelSet = true;
                    break;
                // 32 is field 4 times 8 with wire type 0, an int32.
                case 32:
                    size = in.readInt32();
                    sizeSet = true;
                    break;
            }
        }
    }
}
