/*
 * Carries an Endpoint2 at field 50, an optional flag at field 51 and a Handle at field 1. Callers
 * fill detail and header through the setters before writeTo, and readFrom fills the same fields,
 * plus the flag, from a stream whose fields may come in any order.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * The add contact request of SessionMessage version 59: request id, a flag at field 51 and the
 * number at field 1.
 */
public class HeaderDetail implements Writable {
    
    protected boolean enabled;
    /**
     * Only readFrom sets this, so a message built through the setters omits field 51.
     */
    protected boolean hasEnabled;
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
        if (hasEnabled) {
            output.writeBool(51, enabled);
        }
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
                case 408: {
                    enabled = input.readBool();
                    hasEnabled = true;
                    break;
                }
                // Tag 402 is field 50: 50 times 8 plus wire type 2 for an embedded message.
                case 402: {
                    detail = new Endpoint2();
                    input.readMessage(detail);
                    break;
                }
                // Tag 10 is field 1 as a message: 1 times 8 plus 2, matching writeMessage(1,
                // header).
                case 10: {
                    header = new Handle();
                    input.readMessage(header);
                    break;
                }
            }
        }
    }
    
}
