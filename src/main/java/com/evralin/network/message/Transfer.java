/*
 * Transfer combines count (field 1), a target Endpoint (2), size (3), payload bytes (4) and offset
 * (5) with the endpoint and flag fields. The setters mark presence for the scalar and byte fields,
 * so writeTo emits them only when they were set or read. target and endpoint are written without a
 * check. count, size and offset each default to 100.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;

public class Transfer implements Writable {
    protected Endpoint endpoint;
    protected boolean hasFlag;
    protected boolean flag;
    protected boolean hasCount;
    /**
     * getCount returns this 100 when neither setCount nor readFrom has supplied a value.
     */
    protected int count = 100;
    protected Endpoint target;
    protected boolean hasSize;
    protected int size = 100;
    protected boolean hasPayload;
    protected byte[] payload;
    protected boolean hasOffset;
    protected int offset = 100;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
        hasCount = true;
    }

    public Endpoint getTarget() {
        return target;
    }

    public void setTarget(Endpoint target) {
        // No presence flag is kept for target, because writeTo writes field 2 regardless.
        this.target = target;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
        hasSize = true;
    }

    public byte[] getPayload() {
        return payload;
    }

    /**
     * The array is kept by reference, so changes the caller makes after this call appear in the
     * next writeTo.
     */
    public void setPayload(byte[] payload) {
        this.payload = payload;
        hasPayload = true;
    }

    public void setOffset(int offset) {
        this.offset = offset;
        hasOffset = true;
    }

    @Override
    public final void writeTo(CodedOutputStream output)
            throws java.io.IOException {
        output.writeMessage(50, endpoint);

        if (hasFlag)
            output.writeBool(51, flag);

        if (hasCount)
            output.writeInt32(1, count);

        // Field 2 sits between count and size, so the output follows field numbers 50, 51, 1, 2,
        // 3, 4, 5.
        output.writeMessage(2, target);

        if (hasSize)
            output.writeInt32(3, size);

        if (hasPayload)
            output.writeBytes(4, payload);

        if (hasOffset)
            output.writeInt32(5, offset);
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

            // Tag 8 is 1 << 3 | 0, 18 is 2 << 3 | 2, 24 is 3 << 3 | 0, 34 is 4 << 3 | 2, and 40 is
            // 5 << 3 | 0.
            case 8:
                count = input.readInt32();
                hasCount = true;
                break;

            case 18:
                target = new Endpoint();
                input.readMessage(target);
                break;

            case 24:
                size = input.readInt32();
                hasSize = true;
                break;

            case 34:
                payload = input.readBytes();
                hasPayload = true;
                break;

            case 40:
                offset = input.readInt32();
                hasOffset = true;
                break;

            default:
                input.skipField(tag);
                break;
            }
        }
    }
}
