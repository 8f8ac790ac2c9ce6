/*
 * Metrics carries four optional int32 values as fields 1 to 4: width, height, depth and weight,
 * alongside the endpoint and flag. Each value has a matching presence flag that only readFrom
 * sets. The getters return the value, or 0 if it was never read, and they give no sign of
 * presence. writeTo re-emits exactly the fields that were decoded.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;

public class Metrics implements Writable {
    protected Endpoint endpoint;
    protected boolean hasFlag;
    protected boolean flag;
    /**
     * Each has-flag pairs with the int that follows it. The int alone cannot tell an absent field
     * from an explicit 0.
     */
    protected boolean hasWidth;
    protected int width;
    protected boolean hasHeight;
    protected int height;
    protected boolean hasDepth;
    protected int depth;
    protected boolean hasWeight;
    protected int weight;

    public Endpoint getEndpoint() {
        return endpoint;
    }

    public boolean isFlag() {
        return flag;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getDepth() {
        return depth;
    }

    public int getWeight() {
        return weight;
    }

    @Override
    public final void writeTo(CodedOutputStream output)
            throws java.io.IOException {
        output.writeMessage(50, endpoint);

        if (hasFlag)
            output.writeBool(51, flag);

        // Output field numbers 1 to 4 correspond to the tags 8, 16, 24 and 32 that readFrom
        // accepts.
        if (hasWidth)
            output.writeInt32(1, width);

        if (hasHeight)
            output.writeInt32(2, height);

        if (hasDepth)
            output.writeInt32(3, depth);

        if (hasWeight)
            output.writeInt32(4, weight);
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

            // Fields 1 to 4 with wire type 0 give tags 8, 16, 24 and 32. A repeated tag overwrites
            // the earlier value.
            case 8:
                width = input.readInt32();
                hasWidth = true;
                break;

            case 16:
                height = input.readInt32();
                hasHeight = true;
                break;

            case 24:
                depth = input.readInt32();
                hasDepth = true;
                break;

            case 32:
                weight = input.readInt32();
                hasWeight = true;
                break;

            default:
                input.skipField(tag);
                break;
            }
        }
    }
}
