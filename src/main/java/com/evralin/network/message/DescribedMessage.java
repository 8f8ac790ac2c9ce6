/*
 * Builds a request from setters: metadata (field 50), name (field 1), limit (field 2), description
 * (field 3) and verbose (field 4), plus an active flag (field 51) that only readFrom fills. Each
 * optional field has a companion Set flag, and writeTo emits a field only when its flag is true.
 * readFrom sets value and flag together as it meets each tag and returns on a zero tag.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class DescribedMessage implements Writable {

    protected Endpoint2 metadata;
    public void setMetadata(Endpoint2 metadata_) { metadata = metadata_; }

    protected boolean active;
    protected boolean activeSet;

    protected String name;
    protected boolean nameSet;
    public void setName(String name_) { name = name_; nameSet = true; }

    /**
     * 100 is the value a reader keeps when field 2 is absent. Because writeTo skips limit until
     * setLimit runs, an unset limit of 100 never goes on the wire, while setLimit(100) does send
     * it.
     */
    protected int limit = 100;
    protected boolean limitSet;
    public void setLimit(int limit_) { limit = limit_; limitSet = true; }

    protected String description;
    protected boolean descriptionSet;
    public void setDescription(String description_) { description = description_; descriptionSet = true; }

    protected boolean verbose;
    protected boolean verboseSet;
    public void setVerbose(boolean verbose_) { verbose = verbose_; verboseSet = true; }

    @Override
    public final void writeTo(CodedOutputStream out) throws IOException {
        out.writeMessage(50, metadata);
        if (this.activeSet) {
            out.writeBool(51, active);
        }
        if (this.nameSet) {
            out.writeString(1, name);
        }
        if (this.limitSet) {
            out.writeInt32(2, limit);
        }
        if (this.descriptionSet) {
            out.writeString(3, description);
        }
        if (this.verboseSet) {
            out.writeBool(4, verbose);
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
                // Tags follow field * 8 + wire type. 16 is field 2 and 32 is field 4, both with
                // wire type 0 for int32 and bool; 26 is field 3 with wire type 2 for a string.
                case 16:
                    limit = in.readInt32();
                    limitSet = true;
                    break;
                case 26:
                    description = in.readString();
                    descriptionSet = true;
                    break;
                case 32:
                    verbose = in.readBool();
                    verboseSet = true;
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
