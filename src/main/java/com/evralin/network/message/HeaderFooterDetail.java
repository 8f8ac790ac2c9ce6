/*
 * Decodes a message with an Endpoint2 at field 50, an optional flag at field 51, a Handle at field
 * 1 and a second Endpoint2 at field 2, and exposes all four through getters. writeTo puts them
 * back in the order 50, 51, 1, 2, whatever order they were read in.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class HeaderFooterDetail implements Writable {
    
    protected boolean enabled;
    protected boolean hasEnabled;
    protected Endpoint2 detail;
    protected Handle header;
    /**
     * Same type as detail but held at field 2, so the two Endpoint2 values are told apart only by
     * their tags, 402 and 18.
     */
    protected Endpoint2 footer;
    
    public Endpoint2 getDetail() {
        return detail;
    }
    
    public boolean isEnabled() {
        return enabled;
    }
    
    public Handle getHeader() {
        return header;
    }
    
    /**
     * Returns null until readFrom has seen tag 18.
     */
    public Endpoint2 getFooter() {
        return footer;
    }
    
    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        output.writeMessage(50, detail);
        if (hasEnabled) {
            output.writeBool(51, enabled);
        }
        output.writeMessage(1, header);
        output.writeMessage(2, footer);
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
                case 402: {
                    detail = new Endpoint2();
                    input.readMessage(detail);
                    break;
                }
                case 408: {
                    enabled = input.readBool();
                    hasEnabled = true;
                    break;
                }
                case 10: {
                    header = new Handle();
                    input.readMessage(header);
                    break;
                }
                // Tag 18 is field 2 as a length-delimited message: 2 times 8 plus 2, matching
                // writeMessage(2, footer).
                case 18: {
                    footer = new Endpoint2();
                    input.readMessage(footer);
                    break;
                }
            }
        }
    }
    
}
