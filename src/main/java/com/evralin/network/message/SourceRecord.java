/*
 * Decodes a record of a Handle source (field 1) and two Endpoint values, first (field 2) and
 * second (field 3), and can write all three back. It has no metadata or active fields and no Set
 * flags. Presence of first and second is tested by a null check instead.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class SourceRecord implements Writable {

    protected Handle source;
    public Handle getSource() { return source; }

    protected Endpoint first;
    public Endpoint getFirst() { return first; }
    /**
     * True only after readFrom met tag 18, since nothing else in this class assigns first.
     */
    public boolean hasFirst() { return first != null ; }

    protected Endpoint second;
    public Endpoint getSecond() { return second; }
    public boolean hasSecond() { return second != null ; }

    @Override
    public final void writeTo(CodedOutputStream out) throws IOException {
        out.writeMessage(1, source);
        out.writeMessage(2, first);
        out.writeMessage(3, second);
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
                case 10:
                    source = new Handle();
                    in.readMessage(source);
                    break;
                case 18:
                    first = new Endpoint();
                    in.readMessage(first);
                    break;
                // 26 is field 3 with wire type 2 (3 * 8 + 2).
                case 26:
                    second = new Endpoint();
                    in.readMessage(second);
                    break;
            }
        }
    }
}
