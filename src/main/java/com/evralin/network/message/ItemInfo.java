/*
 * Carries two nested messages: an Endpoint2 at field 50 and a RequestChunkList at field 1. Callers
 * fill them through the setters before calling writeTo, and readFrom rebuilds them. writeTo writes
 * both every time and in that order, with no presence flags. readFrom accepts them in either
 * order.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * The avatar request of SessionMessage version 144: request id and the numbers with their known avatar dates at field 1.
 */
public class ItemInfo implements Writable {
    
    protected Endpoint2 detail;
    protected RequestChunkList items;
    
    public void setDetail(Endpoint2 detail) {
        this.detail = detail;
    }
    
    public void setItems(RequestChunkList items) {
        this.items = items;
    }
    
    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        // Field 50 goes out first, the same order the other sub-messages in this package use for
        // their leading Endpoint2.
        output.writeMessage(50, detail);
        output.writeMessage(1, items);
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
                    // A fresh object is made for each occurrence, so a repeated field 50 replaces
                    // the earlier one rather than merging into it.
                    detail = new Endpoint2();
                    input.readMessage(detail);
                    break;
                }
                // 10 = 1*8+2: nested items.
                case 10: {
                    items = new RequestChunkList();
                    input.readMessage(items);
                    break;
                }
            }
        }
    }
    
}
