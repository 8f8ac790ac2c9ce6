/*
 * Bundles eleven optional scalar fields, six byte arrays, a label, two long values and two int
 * values, plus a repeated list of Header parts, and converts them to and from a tagged field
 * stream. Each scalar has a has-flag raised by its setter or by readFrom; writeTo writes flagged
 * scalars as fields 1 to 11 and then every part as a nested message under field 12. readFrom stops
 * at tag 0, reads each part into a new Header and appends it, and skips unknown tags. Group nests
 * Envelope2 objects the same way, so an Envelope2 is also read as an entry inside a larger stream.
 */
package com.evralin.messages;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.util.Vector;

public class Envelope2 implements Writable
{
    public Envelope2() {
    }

    protected byte[] digest;
    protected boolean hasDigest;
    protected byte[] nonce;
    protected boolean hasNonce;
    protected byte[] body;
    protected boolean hasBody;
    protected byte[] iv;
    protected boolean hasIv;
    protected byte[] salt;
    protected boolean hasSalt;
    protected byte[] mac;
    protected boolean hasMac;
    protected String label;
    protected boolean hasLabel;
    protected long createdAt;
    protected boolean hasCreatedAt;
    protected long expiresAt;
    protected boolean hasExpiresAt;
    protected int flags;
    protected boolean hasFlags;
    protected int priority;
    protected boolean hasPriority;
    /**
     * Parts sit in a raw Vector; getPart casts each element to Header, so any other object placed
     * in it through getParts or setParts fails with ClassCastException when fetched or written.
     */
    protected Vector parts = new Vector();

    public byte[] getDigest() { return digest; }
    public void setDigest(byte[] digest) {
        this.digest = digest;
        hasDigest = true;
    }

    public byte[] getNonce() { return nonce; }
    public void setNonce(byte[] nonce) {
        this.nonce = nonce;
        hasNonce = true;
    }

    public byte[] getBody() { return body; }
    public void setBody(byte[] body) {
        this.body = body;
        hasBody = true;
    }

    public byte[] getIv() { return iv; }
    public void setIv(byte[] iv) {
        this.iv = iv;
        hasIv = true;
    }

    public byte[] getSalt() { return salt; }
    public void setSalt(byte[] salt) {
        this.salt = salt;
        hasSalt = true;
    }

    public byte[] getMac() { return mac; }
    public void setMac(byte[] mac) {
        this.mac = mac;
        hasMac = true;
    }

    public String getLabel() { return label; }
    public void setLabel(String label) {
        this.label = label;
        hasLabel = true;
    }

    public long getCreatedAt() { return createdAt; }
    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
        hasCreatedAt = true;
    }

    public long getExpiresAt() { return expiresAt; }
    public void setExpiresAt(long expiresAt) {
        this.expiresAt = expiresAt;
        hasExpiresAt = true;
    }

    public int getFlags() { return flags; }
    public void setFlags(int flags) {
        this.flags = flags;
        hasFlags = true;
    }

    public int getPriority() { return priority; }
    public void setPriority(int priority) {
        this.priority = priority;
        hasPriority = true;
    }

    /**
     * Appends in call order, and that order is the order in which writeTo emits the parts.
     */
    public void addPart(Header v) {
        parts.addElement(v);
    }

    public int getPartCount() {
        return parts.size();
    }

    public Header getPart(int i) {
        return (Header)parts.elementAt(i);
    }

    /**
     * Returns the list itself rather than a copy, so changes made through it affect later writes.
     */
    public Vector getParts() {
        return parts;
    }

    /**
     * Replaces the whole list; the caller's Vector becomes the one this object reads from and
     * writes out.
     */
    public void setParts(Vector parts) {
        this.parts = parts;
    }

    /**
     * Scalars are written before parts, so on the wire every field-12 entry follows fields 1 to
     * 11.
     */
    @Override
    public final void writeTo(CodedOutputStream output) throws java.io.IOException {
        if(hasDigest) {
            output.writeBytes(1, this.digest);
        }
        if(hasNonce) {
            output.writeBytes(2, this.nonce);
        }
        if(hasBody) {
            output.writeBytes(3, this.body);
        }
        if(hasIv) {
            output.writeBytes(4, this.iv);
        }
        if(hasSalt) {
            output.writeBytes(5, this.salt);
        }
        if(hasMac) {
            output.writeBytes(6, this.mac);
        }
        if(hasLabel) {
            output.writeString(7, this.label);
        }
        if(hasCreatedAt) {
            output.writeInt64(8, this.createdAt);
        }
        if(hasExpiresAt) {
            output.writeInt64(9, this.expiresAt);
        }
        if(hasFlags) {
            output.writeInt32(10, this.flags);
        }
        if(hasPriority) {
            output.writeInt32(11, this.priority);
        }
        // One field-12 entry per part; an empty list writes nothing for field 12, which reads back
        // as no parts.
        for(int i = 0; i < this.getPartCount(); i++) {
            output.writeMessage(12, this.getPart(i));
        }
    }

    @Override
    public final void readFrom(CodedInputStream input) throws java.io.IOException {
        // Labels are field number times eight plus a type code: mac, field 6 as bytes, is 6*8+2 =
        // 50; createdAt, field 8 as an integer, is 8*8+0 = 64; a part, field 12 as a nested
        // message, is 12*8+2 = 98.
        for (;;) {
            int tag = input.readTag();
            switch (tag) {
            case 0:
                return;
            case 10:
            {
                digest = input.readBytes();
                hasDigest = true;
                break;
            }
            case 18:
            {
                nonce = input.readBytes();
                hasNonce = true;
                break;
            }
            case 26:
            {
                body = input.readBytes();
                hasBody = true;
                break;
            }
            case 34:
            {
                iv = input.readBytes();
                hasIv = true;
                break;
            }
            case 42:
            {
                salt = input.readBytes();
                hasSalt = true;
                break;
            }
            case 50:
            {
                mac = input.readBytes();
                hasMac = true;
                break;
            }
            case 58:
            {
                label = input.readString();
                hasLabel = true;
                break;
            }
            case 64:
            {
                createdAt = input.readInt64();
                hasCreatedAt = true;
                break;
            }
            case 72:
            {
                expiresAt = input.readInt64();
                hasExpiresAt = true;
                break;
            }
            case 80:
            {
                flags = input.readInt32();
                hasFlags = true;
                break;
            }
            case 88:
            {
                priority = input.readInt32();
                hasPriority = true;
                break;
            }
            // A fresh Header is made per entry and filled by readMessage before it is appended, so
            // each entry stays its own object; parts already in the list are kept, so reading into
            // a used object adds to them.
            case 98:
            {
                Header value = new Header();
                input.readMessage(value);
                addPart(value);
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
