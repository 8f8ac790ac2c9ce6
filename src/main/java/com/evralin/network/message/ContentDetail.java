/*
 * Encodes and decodes a message with an Endpoint2 at field 50, an optional flag at field 51 and a
 * BlobList at field 1. Callers fill it through the two setters before writeTo, and readFrom fills
 * the same fields from the stream in any order.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class ContentDetail implements Writable {
    
    protected boolean enabled;
    /**
     * Only readFrom sets this, so an instance built through the setters never writes field 51.
     */
    protected boolean hasEnabled;
    protected Endpoint2 detail;
    protected BlobList content;
    
    public void setDetail(Endpoint2 detail) {
        this.detail = detail;
    }
    
    public void setContent(BlobList content) {
        this.content = content;
    }
    
    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        output.writeMessage(50, detail);
        if (hasEnabled) {
            output.writeBool(51, enabled);
        }
        output.writeMessage(1, content);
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
                case 402: {
                    detail = new Endpoint2();
                    input.readMessage(detail);
                    break;
                }
                // Tag 10 is field 1: 1 times 8 plus wire type 2, the same field writeTo uses for
                // content. A repeated field replaces the earlier BlobList.
                case 10: {
                    content = new BlobList();
                    input.readMessage(content);
                    break;
                }
            }
        }
    }
    
}
