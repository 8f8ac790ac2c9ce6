/*
 * Sends a payload sub-message together with two optional byte arrays, data as field 1 and token as
 * field 2, and can parse the same layout back. Each setter stores its value and turns on the
 * matching has-bit, and writeTo checks those bits so it writes only the arrays that were set.
 * readFrom sets the same bits, so a parsed message writes back just the fields it received.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class DataTokenMessage implements Writable {
    protected Endpoint2 payload;
    
    protected boolean enabled;
    /**
     * No setter reaches this bit; within the class readFrom alone sets it from field 51.
     */
    protected boolean hasEnabled;
    
    protected byte[] data;
    protected boolean hasData;
    
    protected byte[] token;
    protected boolean hasToken;
    
    public void setPayload(final Endpoint2 payload) {
        this.payload = payload;
    }
    
    /**
     * setData(null) still marks data present, so writeTo then hands null to writeBytes; the array
     * is kept by reference, not copied.
     */
    public void setData(final byte[] data) {
        this.data = data;
        this.hasData = true;
    }
    
    /**
     * Like setData, this stores the caller's array itself, so later edits to it change what
     * writeTo sends.
     */
    public void setToken(final byte[] token) {
        this.token = token;
        this.hasToken = true;
    }
    
    @Override
    public final void writeTo(final CodedOutputStream out) throws IOException {
        // Output order is payload, flag, data, token, with each scalar gated by its own has-bit.
        out.writeMessage(50, this.payload);
        if(this.hasEnabled) {
            out.writeBool(51, this.enabled);
        }
        if(this.hasData) {
            out.writeBytes(1, this.data);
        }
        if(this.hasToken) {
            out.writeBytes(2, this.token);
        }
    }
    
    @Override
    public final void readFrom(final CodedInputStream in) throws IOException {
        while(true) {
            final int tag = in.readTag();
            switch(tag) {
                // 10 and 18 are fields 1 and 2 (1*8+2 and 2*8+2), each with wire code 2 for
                // length-prefixed bytes.
                case 10 : {
                    this.data = in.readBytes();
                    this.hasData = true;
                    continue;
                }
                case 18 : {
                    this.token = in.readBytes();
                    this.hasToken = true;
                    continue;
                }
                case 402 : {
                    // A repeated field 50 builds a new Endpoint2 and discards the earlier one.
                    in.readMessage(this.payload = new Endpoint2());
                    continue;
                }
                case 408 : {
                    this.enabled = in.readBool();
                    this.hasEnabled = true;
                    continue;
                }
                // Tag 0 stops the loop.
                case 0x00 : {
                    return;
                }
                default : {
                    // Skips fields it does not recognise and then reads on.
                    in.skipField(tag);
                    break;
                }
            }
        }
    }
}
