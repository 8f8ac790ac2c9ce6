/*
 * Registration is filled through setters: an endpoint plus five optional fields, title (1), data
 * (2), size (3), label (4) and extra (5). Each setter marks its field present. writeTo emits field
 * 50 unconditionally, then each marked field in number order. readFrom parses the same layout and
 * sets presence, but the class exposes no getters.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;

public class Registration implements Writable {
    protected Endpoint endpoint;
    protected boolean hasFlag;
    protected boolean flag;
    protected boolean hasTitle;
    protected String title;
    protected boolean hasData;
    protected byte[] data;
    protected boolean hasSize;
    /**
     * The default of 100 lives only in memory. It is not written unless setSize or readFrom marks
     * it present.
     */
    protected int size = 100;
    protected boolean hasLabel;
    protected String label;
    protected boolean hasExtra;
    protected byte[] extra;

    public void setEndpoint(Endpoint endpoint) {
        this.endpoint = endpoint;
    }

    public void setTitle(String title) {
        this.title = title;
        hasTitle = true;
    }

    /**
     * The array is stored by reference, so changes the caller makes afterwards show up in the next
     * writeTo.
     */
    public void setData(byte[] data) {
        this.data = data;
        hasData = true;
    }

    public void setSize(int size) {
        this.size = size;
        hasSize = true;
    }

    public void setLabel(String label) {
        this.label = label;
        hasLabel = true;
    }

    public void setExtra(byte[] extra) {
        this.extra = extra;
        hasExtra = true;
    }

    @Override
    public final void writeTo(CodedOutputStream output)
            throws java.io.IOException {
        output.writeMessage(50, endpoint);

        if (hasFlag)
            output.writeBool(51, flag);

        if (hasTitle)
            output.writeString(1, title);

        // Strings and byte arrays both use wire type 2, so data and extra arrive as tags 18 and
        // 42.
        if (hasData)
            output.writeBytes(2, data);

        if (hasSize)
            output.writeInt32(3, size);

        if (hasLabel)
            output.writeString(4, label);

        if (hasExtra)
            output.writeBytes(5, extra);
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

            case 10:
                title = input.readString();
                hasTitle = true;
                break;

            // Tag 18 is 2 << 3 | 2, tag 24 is 3 << 3 | 0, tag 34 is 4 << 3 | 2, and tag 42 is 5 <<
            // 3 | 2.
            case 18:
                data = input.readBytes();
                hasData = true;
                break;

            case 24:
                size = input.readInt32();
                hasSize = true;
                break;

            case 34:
                label = input.readString();
                hasLabel = true;
                break;

            case 42:
                extra = input.readBytes();
                hasExtra = true;
                break;

            default:
                input.skipField(tag);
                break;
            }
        }
    }
}
