/*
 * Holds a message record of six optional scalar fields and two optional nested markers, Heartbeat
 * and Goodbye, and converts it to and from a tagged field stream. Scalars use has-flags raised by
 * setters and readFrom, and writeTo writes flagged ones as fields 1 to 6. The markers use no
 * flags: their presence is whether the reference is non-null, and readFrom creates a new Heartbeat
 * or Goodbye when tag 90 or 98 appears. Field numbers jump from 6 to 11, so tags for fields 7 to
 * 10 are skipped like any other unknown tag.
 */
package com.evralin.messages;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;

public class Message implements Writable
{
    public Message() {
    }

    protected String label;
    protected boolean hasLabel;
    protected byte[] thumbnail;
    protected boolean hasThumbnail;
    protected byte[] signature;
    protected boolean hasSignature;
    protected String mimeType;
    protected boolean hasMimeType;
    protected int size;
    protected boolean hasSize;
    protected int rank;
    protected boolean hasRank;
    /**
     * Presence of each marker is the reference itself; setHeartbeat(null) or setGoodbye(null)
     * makes hasHeartbeat or hasGoodbye return false.
     */
    protected Heartbeat heartbeat;
    protected Goodbye goodbye;

    public String getLabel() { return label; }
    public void setLabel(String label) {
        this.label = label;
        hasLabel = true;
    }

    public byte[] getThumbnail() { return thumbnail; }
    public void setThumbnail(byte[] thumbnail) {
        this.thumbnail = thumbnail;
        hasThumbnail = true;
    }

    public byte[] getSignature() { return signature; }
    public void setSignature(byte[] signature) {
        this.signature = signature;
        hasSignature = true;
    }

    public String getMimeType() { return mimeType; }
    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
        hasMimeType = true;
    }

    public int getSize() { return size; }
    public void setSize(int size) {
        this.size = size;
        hasSize = true;
    }

    public int getRank() { return rank; }
    public void setRank(int rank) {
        this.rank = rank;
        hasRank = true;
    }

    public void setHeartbeat(Heartbeat v) {
        heartbeat = v;
    }

    public boolean hasHeartbeat() {
        return heartbeat != null;
    }

    public void setGoodbye(Goodbye v) {
        goodbye = v;
    }

    public boolean hasGoodbye() {
        return goodbye != null;
    }

    /**
     * Scalars go first in field order; the two markers follow as fields 11 and 12.
     */
    @Override
    public final void writeTo(CodedOutputStream output) throws java.io.IOException {
        if(hasLabel) {
            output.writeString(1, this.label);
        }
        if(hasThumbnail) {
            output.writeBytes(2, this.thumbnail);
        }
        if(hasSignature) {
            output.writeBytes(3, this.signature);
        }
        if(hasMimeType) {
            output.writeString(4, this.mimeType);
        }
        if(hasSize) {
            output.writeInt32(5, this.size);
        }
        if(hasRank) {
            output.writeInt32(6, this.rank);
        }
        output.writeMessage(11, this.heartbeat);
        output.writeMessage(12, this.goodbye);
    }

    @Override
    public final void readFrom(CodedInputStream input) throws java.io.IOException {
        // Tags are field number times eight plus a type code: size, field 5 as an integer, is
        // 5*8+0 = 40, and heartbeat, field 11 as a nested message, is 11*8+2 = 90.
        for (;;) {
            int tag = input.readTag();
            switch (tag) {
            case 0:
                return;
            case 10:
            {
                label = input.readString();
                hasLabel = true;
                break;
            }
            case 18:
            {
                thumbnail = input.readBytes();
                hasThumbnail = true;
                break;
            }
            case 26:
            {
                signature = input.readBytes();
                hasSignature = true;
                break;
            }
            case 34:
            {
                mimeType = input.readString();
                hasMimeType = true;
                break;
            }
            case 40:
            {
                size = input.readInt32();
                hasSize = true;
                break;
            }
            case 48:
            {
                rank = input.readInt32();
                hasRank = true;
                break;
            }
            // Each occurrence replaces the previous marker with a new object; both marker types
            // read by skipping all their fields, so the nested bytes are consumed but nothing from
            // them is kept.
            case 90:
            {
                heartbeat = new Heartbeat();
                input.readMessage(heartbeat);
                break;
            }
            case 98:
            {
                goodbye = new Goodbye();
                input.readMessage(goodbye);
                break;
            }
            default:
            {
                input.skipField(tag);
                break;
            }
            }
        }
    }
}
