/*
 * Decoded by readFrom into an Endpoint2 at field 50, an optional flag at 51, a string name at 1
 * and an optional int count at 2, reached through getters only. writeTo writes them back in that
 * order. The flag and count are guarded by has-flags; the Endpoint2 and the string are not.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * The sub-message at field 25 of SessionMessage (version 22), read into a NameCountReplyMessage.
 * Field 50 carries the message uuid and field 51 its flag, as in the other sub-messages; the
 * rest follow in order.
 */
public class LocaleInfo implements Writable {
    protected Endpoint2 routing;
    protected boolean ackRequired;
    protected boolean hasAckRequired;
    protected String name;
    protected int count;
    /**
     * Set only when field 2 is read, so a count of 0 from the wire is written back while a missing
     * count is left out.
     */
    protected boolean hasCount;

    public Endpoint2 getRouting() {
        return this.routing;
    }

    public boolean getAckRequired() {
        return this.ackRequired;
    }

    public String getName() {
        return this.name;
    }

    public int getCount() {
        return this.count;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        output.writeMessage(50, this.routing);
        if (this.hasAckRequired) {
            output.writeBool(51, this.ackRequired);
        }
        // name has no presence flag; it goes to writeString whether or not field 1 was read.
        output.writeString(1, this.name);
        if (this.hasCount) {
            output.writeInt32(2, this.count);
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
                // 10 = 1*8+2: name as a length-delimited string.
                case 10:
                    this.name = input.readString();
                    break;
                // 16 = 2*8+0: count as a varint int32.
                case 16:
                    this.count = input.readInt32();
                    this.hasCount = true;
                    break;
                default:
                    input.skipField(tag);
                    break;
            }
        }
    }
}
