package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * The sub-message at field 136 of SessionMessage (version 133), read into a RectPacket.
 * Field 50 carries the message uuid and field 51 its flag, as in the other sub-messages; the
 * rest follow in order.
 */
public class NodeInfo implements Writable {
    protected Endpoint2 target;
    protected boolean enabled;
    protected boolean hasEnabled;
    protected int left;
    protected boolean hasLeft;
    protected int top;
    protected boolean hasTop;
    protected int right;
    protected boolean hasRight;
    protected int bottom;
    protected boolean hasBottom;

    public Endpoint2 getTarget() {
        return this.target;
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    public int getLeft() {
        return this.left;
    }

    public int getTop() {
        return this.top;
    }

    public int getRight() {
        return this.right;
    }

    public int getBottom() {
        return this.bottom;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        output.writeMessage(50, this.target);
        if (this.hasEnabled) {
            output.writeBool(51, this.enabled);
        }
        if (this.hasLeft) {
            output.writeInt32(1, this.left);
        }
        if (this.hasTop) {
            output.writeInt32(2, this.top);
        }
        if (this.hasRight) {
            output.writeInt32(3, this.right);
        }
        if (this.hasBottom) {
            output.writeInt32(4, this.bottom);
        }
    }

    @Override
    public final void readFrom(CodedInputStream input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return;
                case 402:
                    this.target = new Endpoint2();
                    input.readMessage(this.target);
                    break;
                case 408:
                    this.enabled = input.readBool();
                    this.hasEnabled = true;
                    break;
                case 8:
                    this.left = input.readInt32();
                    this.hasLeft = true;
                    break;
                case 16:
                    this.top = input.readInt32();
                    this.hasTop = true;
                    break;
                case 24:
                    this.right = input.readInt32();
                    this.hasRight = true;
                    break;
                case 32:
                    this.bottom = input.readInt32();
                    this.hasBottom = true;
                    break;
                default:
                    input.skipField(tag);
                    break;
            }
        }
    }
}
