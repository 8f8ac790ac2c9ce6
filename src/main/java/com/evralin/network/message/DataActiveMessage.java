/*
 * Builds an outgoing message from a payload, a byte array and an active flag set through setters,
 * and can also parse the same fields back. Each scalar has a has-bit that its setter or readFrom
 * turns on, and writeTo writes a scalar only when its bit is set, so unset values are left off the
 * wire rather than sent as defaults. The payload has no such bit and goes to writeMessage on every
 * writeTo call.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class DataActiveMessage implements Writable {
    protected Endpoint2 payload;
    
    protected boolean enabled;
    /**
     * None of the setters touch this bit; within the class only readFrom sets it, so a message
     * built through the setters alone carries no field 51.
     */
    protected boolean hasEnabled;
    
    protected byte[] data;
    protected boolean hasData;
    
    protected boolean active;
    protected boolean hasActive;
    
    public void setPayload(final Endpoint2 payload) {
        this.payload = payload;
    }
    
    /**
     * The array reference is stored as given, not copied, so changes the caller makes before
     * writeTo runs are what get written.
     */
    public void setData(final byte[] data) {
        this.data = data;
        this.hasData = true;
    }
    
    /**
     * setActive(false) still sets hasActive, so false is written explicitly as field 2 rather than
     * omitted.
     */
    public void setActive(final boolean active) {
        this.active = active;
        this.hasActive = true;
    }
    
    @Override
    public final void writeTo(final CodedOutputStream out) throws IOException {
        // Field order on output is 50, 51, 1, 2; readFrom does not depend on this order.
        out.writeMessage(50, this.payload);
        if(this.hasEnabled) {
            out.writeBool(51, this.enabled);
        }
        if(this.hasData) {
            out.writeBytes(1, this.data);
        }
        if(this.hasActive) {
            out.writeBool(2, this.active);
        }
    }
    
    @Override
    public final void readFrom(final CodedInputStream in) throws IOException {
        while(true) {
            final int tag = in.readTag();
            switch(tag) {
                // 10 is field 1 with wire code 2 (length-prefixed bytes); 16 is field 2 with code
                // 0 (2*8+0), a varint bool.
                case 10 : {
                    this.data = in.readBytes();
                    this.hasData = true;
                    continue;
                }
                case 16 : {
                    this.active = in.readBool();
                    this.hasActive = true;
                    continue;
                }
                case 402 : {
                    // Each field 50 found replaces the payload with a newly read Endpoint2.
                    in.readMessage(this.payload = new Endpoint2());
                    continue;
                }
                case 408 : {
                    this.enabled = in.readBool();
                    this.hasEnabled = true;
                    continue;
                }
                // Returns at the zero tag that ends the message.
                case 0x00 : {
                    return;
                }
                default : {
                    in.skipField(tag);
                    break;
                }
            }
        }
    }
}
