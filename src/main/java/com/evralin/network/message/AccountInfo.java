package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * The sub-message at field 8 of SessionMessage (version 5), read into a ColorMessage.
 * Field 50 carries the message uuid and field 51 its flag, as in the other sub-messages; the
 * rest follow in order.
 */
public class AccountInfo implements Writable {
    protected Endpoint2 routing;
    protected boolean ackRequired;
    protected boolean hasAckRequired;
    protected int red;
    protected boolean hasRed;
    protected int green;
    protected boolean hasGreen;
    protected int blue;
    protected boolean hasBlue;
    protected int alpha;
    protected boolean hasAlpha;

    public Endpoint2 getRouting() {
        return this.routing;
    }

    public boolean getAckRequired() {
        return this.ackRequired;
    }

    public int getRed() {
        return this.red;
    }

    public int getGreen() {
        return this.green;
    }

    public int getBlue() {
        return this.blue;
    }

    public int getAlpha() {
        return this.alpha;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        output.writeMessage(50, this.routing);
        if (this.hasAckRequired) {
            output.writeBool(51, this.ackRequired);
        }
        if (this.hasRed) {
            output.writeInt32(1, this.red);
        }
        if (this.hasGreen) {
            output.writeInt32(2, this.green);
        }
        if (this.hasBlue) {
            output.writeInt32(3, this.blue);
        }
        if (this.hasAlpha) {
            output.writeInt32(4, this.alpha);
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
                    this.routing = new Endpoint2();
                    input.readMessage(this.routing);
                    break;
                case 408:
                    this.ackRequired = input.readBool();
                    this.hasAckRequired = true;
                    break;
                case 8:
                    this.red = input.readInt32();
                    this.hasRed = true;
                    break;
                case 16:
                    this.green = input.readInt32();
                    this.hasGreen = true;
                    break;
                case 24:
                    this.blue = input.readInt32();
                    this.hasBlue = true;
                    break;
                case 32:
                    this.alpha = input.readInt32();
                    this.hasAlpha = true;
                    break;
                default:
                    input.skipField(tag);
                    break;
            }
        }
    }
}
