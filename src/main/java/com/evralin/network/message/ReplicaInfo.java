package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * The sub-message at field 95 of SessionMessage (version 92), read into a LevelMessage.
 * Field 50 carries the message uuid and field 51 its flag, as in the other sub-messages; the
 * rest follow in order.
 */
public class ReplicaInfo implements Writable {
    protected Endpoint2 destination;
    protected boolean reliable;
    protected boolean hasReliable;
    protected int level;
    protected boolean hasLevel;

    public Endpoint2 getDestination() {
        return this.destination;
    }

    public void setDestination(Endpoint2 destination) {
        this.destination = destination;
    }

    public boolean getReliable() {
        return this.reliable;
    }

    public int getLevel() {
        return this.level;
    }

    public void setLevel(int level) {
        this.level = level;
        this.hasLevel = true;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        output.writeMessage(50, this.destination);
        if (this.hasReliable) {
            output.writeBool(51, this.reliable);
        }
        if (this.hasLevel) {
            output.writeInt32(1, this.level);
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
                    this.destination = new Endpoint2();
                    input.readMessage(this.destination);
                    break;
                case 408:
                    this.reliable = input.readBool();
                    this.hasReliable = true;
                    break;
                case 8:
                    this.level = input.readInt32();
                    this.hasLevel = true;
                    break;
                default:
                    input.skipField(tag);
                    break;
            }
        }
    }
}
