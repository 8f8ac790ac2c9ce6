package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * The announcement of a one-to-one conversation of SessionMessage version 89 (field 92): request id at field 50 and
 * the other participant's number at field 1.
 */
public class BinaryBlob implements Writable {

    protected Endpoint2 detail;
    protected Handle header;

    public void setDetail(Endpoint2 detail) {
        this.detail = detail;
    }

    public void setHeader(Handle header) {
        this.header = header;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        output.writeMessage(50, detail);
        output.writeMessage(1, header);
    }

    @Override
    public final void readFrom(CodedInputStream input) throws IOException {
        // tag 0 ends the message; unknown tags are skipped
        while (true) {
            int t = input.readTag();
            switch (t) {
                case 0: return;
                default: {
                    input.skipField(t);
                    break;
                }
                // 402 = 50*8+2: nested detail.
                case 402: {
                    detail = new Endpoint2();
                    input.readMessage(detail);
                    break;
                }
                // 10 = 1*8+2: nested header.
                case 10: {
                    header = new Handle();
                    input.readMessage(header);
                    break;
                }
            }
        }
    }
}
