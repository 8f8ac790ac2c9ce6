/*
 * Builds and parses a three-field request: an Endpoint2 at field 50, a Handle at field 1 and a
 * title string at field 2. Callers fill it through setters before writeTo, and readFrom fills the
 * same fields. There are no getters, so decoded values are reachable only through the protected
 * fields.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * The rename contact request of SessionMessage version 63: request id, the number at field 1 and the new name at field 2.
 */
public class ServiceEndpoint implements Writable {
    
    protected Endpoint2 detail;
    protected Handle header;
    protected String title;
    
    public void setDetail(Endpoint2 detail) {
        this.detail = detail;
    }
    
    public void setHeader(Handle header) {
        this.header = header;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
    
    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        output.writeMessage(50, detail);
        output.writeMessage(1, header);
        // Nothing checks for unset values: all three fields are written on every call, with no
        // presence flag of the kind the other sub-messages use for field 51.
        output.writeString(2, title);
    }
    
    @Override
    public final void readFrom(CodedInputStream input) throws IOException {
        // tag 0 ends the message; unknown tags are skipped
        while (true) {
            int t = input.readTag();
            switch (t) {
                case 0: return;
                // The default label sits before the case labels, but Java matches by value, not
                // position, so 402, 10 and 18 still reach their own cases.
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
                // 18 = 2*8+2: string.
                case 18: {
                    title = input.readString();
                    break;
                }
            }
        }
    }
    
}
