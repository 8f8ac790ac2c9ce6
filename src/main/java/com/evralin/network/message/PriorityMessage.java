/*
 * Carries an int32 priority as field 1, beside metadata in field 50 and the active flag in field
 * 51. The class has only getters, so readFrom is how values arrive. writeTo writes metadata
 * always, but priority and active only when their flags show they were read.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class PriorityMessage implements Writable {

    protected Endpoint2 metadata;
    public Endpoint2 getMetadata() { return metadata; }

    protected boolean active;
    protected boolean activeSet;
    public boolean getActive() { return active; }

    /**
     * A message without field 1 leaves priority at 100 for getPriority, while writeTo omits it
     * because prioritySet is still false.
     */
    protected int priority = 100;
    protected boolean prioritySet;
    public int getPriority() { return priority; }

    @Override
    public final void writeTo(CodedOutputStream out) throws IOException {
        out.writeMessage(50, metadata);
        if (this.activeSet) {
            out.writeBool(51, active);
        }
        if (this.prioritySet) {
            out.writeInt32(1, priority);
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
                case 402:
                    metadata = new Endpoint2();
                    in.readMessage(metadata);
                    break;
                case 408:
                    active = in.readBool();
                    activeSet = true;
                    break;
                // Tag 8 is field 1 with wire type 0 (1 * 8 + 0), used for the int32.
                case 8:
                    priority = in.readInt32();
                    prioritySet = true;
                    break;
            }
        }
    }
}
