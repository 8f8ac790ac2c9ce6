/*
 * Collects six settable scalar fields (two strings, an int, two byte arrays and a boolean) plus a
 * payload sub-message and an enabled flag. The setters fill it, and writeTo writes it in field
 * order 50, 51, then 1 to 6. Every scalar has a has-bit that its setter or readFrom sets, and
 * writeTo emits a field only when its bit is on, so unset fields are absent on the wire. readFrom
 * accepts fields in any order and lets the last copy of a repeated field win.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class Settings2 implements Writable {
    protected Endpoint2 payload;
    
    protected boolean enabled;
    /**
     * No setter reaches this bit; within the class only readFrom sets it, so a Settings2 built by
     * setters alone writes no field 51.
     */
    protected boolean hasEnabled;
    
    protected String title;
    protected boolean hasTitle;
    
    /**
     * Defaults to 100, but while hasCount is false writeTo leaves field 2 out rather than writing
     * the 100.
     */
    protected int count = 100;
    protected boolean hasCount;
    
    protected byte[] data;
    protected boolean hasData;
    
    protected byte[] token;
    protected boolean hasToken;
    
    protected String note;
    protected boolean hasNote;
    
    protected boolean active;
    protected boolean hasActive;
    
    public void setPayload(final Endpoint2 payload) {
        this.payload = payload;
    }
    
    public void setTitle(final String title) {
        this.title = title;
        this.hasTitle = true;
    }
    
    /**
     * setCount(100) still sets hasCount, so the default value is then written explicitly as field
     * 2.
     */
    public void setCount(final int count) {
        this.count = count;
        this.hasCount = true;
    }
    
    /**
     * Stores the caller's array itself, not a copy; edits made to it before writeTo change what is
     * sent.
     */
    public void setData(final byte[] data) {
        this.data = data;
        this.hasData = true;
    }
    
    /**
     * Kept by reference like data, and marked present even when null is passed.
     */
    public void setToken(final byte[] token) {
        this.token = token;
        this.hasToken = true;
    }
    
    /**
     * setNote and setTitle both set their has-bit regardless of the value passed.
     */
    public void setNote(final String note) {
        this.note = note;
        this.hasNote = true;
    }
    
    /**
     * false is a real value here: setActive(false) causes field 6 to be written as false.
     */
    public void setActive(final boolean active) {
        this.active = active;
        this.hasActive = true;
    }
    
    @Override
    public final void writeTo(final CodedOutputStream out) throws IOException {
        // The payload is written on every call, with no presence check.
        out.writeMessage(50, this.payload);
        if(this.hasEnabled) {
            out.writeBool(51, this.enabled);
        }
        if(this.hasTitle) {
            out.writeString(1, this.title);
        }
        if(this.hasCount) {
            out.writeInt32(2, this.count);
        }
        if(this.hasData) {
            out.writeBytes(3, this.data);
        }
        if(this.hasToken) {
            out.writeBytes(4, this.token);
        }
        if(this.hasNote) {
            out.writeString(5, this.note);
        }
        if(this.hasActive) {
            out.writeBool(6, this.active);
        }
    }
    
    @Override
    public final void readFrom(final CodedInputStream in) throws IOException {
        while(true) {
            final int tag = in.readTag();
            switch(tag) {
                // Tags 10, 26, 34 and 42 are fields 1, 3, 4 and 5 with wire code 2
                // (length-prefixed); 16 and 48 are fields 2 and 6 with code 0 (varint). For
                // example, 42 = 5*8+2 is the note.
                case 10 : {
                    this.title = in.readString();
                    this.hasTitle = true;
                    continue;
                }
                case 16 : {
                    // A received count replaces the default 100, and hasCount makes writeTo send
                    // it back.
                    this.count = in.readInt32();
                    this.hasCount = true;
                    continue;
                }
                case 26 : {
                    this.data = in.readBytes();
                    this.hasData = true;
                    continue;
                }
                case 34 : {
                    this.token = in.readBytes();
                    this.hasToken = true;
                    continue;
                }
                case 42 : {
                    this.note = in.readString();
                    this.hasNote = true;
                    continue;
                }
                case 48 : {
                    this.active = in.readBool();
                    this.hasActive = true;
                    continue;
                }
                case 402 : {
                    // 402 (50*8+2) is the payload, rebuilt as a new Endpoint2 for each copy.
                    in.readMessage(this.payload = new Endpoint2());
                    continue;
                }
                case 408 : {
                    this.enabled = in.readBool();
                    this.hasEnabled = true;
                    continue;
                }
                // A zero tag ends the message.
                case 0x00 : {
                    return;
                }
                default : {
                    // Any unlisted tag is skipped, and the loop reads on.
                    in.skipField(tag);
                    break;
                }
            }
        }
    }
}
