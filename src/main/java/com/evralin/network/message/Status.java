/*
 * Status adds an optional title string as field 1 and an optional int32 size as field 2,
 * defaulting to 100, to the endpoint and flag layout. Only readFrom sets the fields and their
 * presence flags. The getters expose them, and writeTo re-emits only what was present.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;

public class Status implements Writable {
    protected Endpoint endpoint;
    protected boolean hasFlag;
    protected boolean flag;
    protected boolean hasTitle;
    protected String title;
    protected boolean hasSize;
    /**
     * getSize returns 100 when no tag 16 was read. The default is never written, because hasSize
     * stays false.
     */
    protected int size = 100;

    public Endpoint getEndpoint() {
        return endpoint;
    }

    public boolean isFlag() {
        return flag;
    }

    public String getTitle() {
        return title;
    }

    public int getSize() {
        return size;
    }

    @Override
    public final void writeTo(CodedOutputStream output)
            throws java.io.IOException {
        output.writeMessage(50, endpoint);

        if (hasFlag)
            output.writeBool(51, flag);

        if (hasTitle)
            output.writeString(1, title);

        if (hasSize)
            output.writeInt32(2, size);
    }

    @Override
    public final void readFrom(CodedInputStream input)
            throws java.io.IOException {
        int tag;

        for (;;) {
            // tag = field number << 3 | wire type
            tag = input.readTag();

            switch (tag) {
            case 0:
                return;

            case 402:
                endpoint = new Endpoint();
                input.readMessage(endpoint);
                break;

            case 408:
                flag = input.readBool();
                hasFlag = true;
                break;

            // 10 is field 1 with wire type 2 (a string), and 16 is field 2 with wire type 0 (a
            // varint). Size is field 2 here but field 3 in Registration and Transfer.
            case 10:
                title = input.readString();
                hasTitle = true;
                break;

            case 16:
                size = input.readInt32();
                hasSize = true;
                break;

            default:
                input.skipField(tag);
                break;
            }
        }
    }
}
