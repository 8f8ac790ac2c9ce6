package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * The contact book request of SessionMessage version 46: request id and four part flags.
 */
public class QueueInfo implements Writable {
    
    protected Endpoint2 detail;
    protected boolean flagA;
    protected boolean flagB;
    protected boolean flagC;
    protected boolean flagD;
    
    public void setDetail(Endpoint2 detail) {
        this.detail = detail;
    }
    
    public void setFlagA(boolean flagA) {
        this.flagA = flagA;
    }
    
    public void setFlagB(boolean flagB) {
        this.flagB = flagB;
    }
    
    public void setFlagC(boolean flagC) {
        this.flagC = flagC;
    }
    
    public void setFlagD(boolean flagD) {
        this.flagD = flagD;
    }
    
    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        output.writeMessage(50, detail);
        output.writeBool(1, flagA);
        output.writeBool(2, flagB);
        output.writeBool(3, flagC);
        output.writeBool(4, flagD);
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
                // 8 = 1*8+0: varint flag.
                case 8: {
                    flagA = input.readBool();
                    break;
                }
                // 16 = 2*8+0: varint flag.
                case 16: {
                    flagB = input.readBool();
                    break;
                }
                // 24 = 3*8+0: varint flag.
                case 24: {
                    flagC = input.readBool();
                    break;
                }
                // 32 = 4*8+0: varint flag.
                case 32: {
                    flagD = input.readBool();
                    break;
                }
            }
        }
    }
    
}
