package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * The contact activity flag of SessionMessage version 91: request id and the flag.
 */
public class RelayInfo implements Writable {
    
    protected Endpoint2 detail;
    protected boolean enabled;
    
    public void setDetail(Endpoint2 detail) {
        this.detail = detail;
    }
    
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    
    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        output.writeMessage(50, detail);
        output.writeBool(51, enabled);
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
                // 408 = 51*8+0: varint flag.
                case 408: {
                    enabled = input.readBool();
                    break;
                }
            }
        }
    }
    
}
