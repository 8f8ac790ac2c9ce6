/*
 * Pairs a Handle source (field 1) with an int32 level (field 2), plus metadata (field 50) and an
 * optional active flag (field 51). Values arrive through readFrom. writeTo writes metadata and
 * source every time, but active and level only when their flags show they were read.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class SourceLevelMessage implements Writable {

    protected Endpoint2 metadata;
    public Endpoint2 getMetadata() { return metadata; }

    protected boolean active;
    protected boolean activeSet;
    public boolean getActive() { return active; }

    protected Handle source;
    public Handle getSource() { return source; }

    /**
     * Unlike the 100 defaults elsewhere in this package, level starts at Java's 0, so getLevel
     * returns 0 when field 2 was absent.
     */
    protected int level;
    protected boolean levelSet;
    public int getLevel() { return level; }

    @Override
    public final void writeTo(CodedOutputStream out) throws IOException {
        out.writeMessage(50, metadata);
        if (this.activeSet) {
            out.writeBool(51, active);
        }
        out.writeMessage(1, source);
        if (this.levelSet) {
            out.writeInt32(2, level);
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
                case 10:
                    source = new Handle();
                    in.readMessage(source);
                    break;
                // Tag 16 is field 2 with wire type 0 (2 * 8 + 0), used for the int32 level.
                case 16:
                    level = in.readInt32();
                    levelSet = true;
                    break;
            }
        }
    }
}
