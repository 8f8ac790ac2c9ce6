/*
 * Groups a byte array, a list of label strings, a Document2 range, a width, a height, a Bundle3
 * style and a flag, and converts them to and from a tagged stream. Scalar fields carry a has flag
 * that each setter and each read raises, and writeTo emits a scalar only when its flag is set. The
 * two nested messages instead count as present when their reference is non-null. readFrom
 * overwrites the scalars and nested messages it meets and appends labels, leaving untouched fields
 * as they were.
 */
package com.evralin.messages;

import java.util.Vector;

public class Frame implements com.talvora.stream.Writable{

    public Frame(){
        super();
        this.labels = new Vector();
    }

    public byte[] getData() {
        return this.data;
    }

    public void setData(byte[] value) {
        this.data = value;
        this.hasData = true;
    }

    public void addLabel(java.lang.String value) {
        this.labels.addElement(value);
    }

    public int getLabelCount() {
        return this.labels.size();
    }

    public java.lang.String getLabel(int index) {
        return (java.lang.String) this.labels.elementAt(index);
    }

    /**
     * The given Vector becomes the label list itself, so later additions made through either this
     * Frame or the caller's reference show in both.
     */
    public void setLabels(Vector value) {
        this.labels = value;
    }

    public com.evralin.messages.Document2 getRange() {
        return this.range;
    }

    public void setRange(com.evralin.messages.Document2 value) {
        this.range = value;
    }

    public boolean hasRange() {
        return this.range != null;
    }

    public int getWidth() {
        return this.width;
    }

    /**
     * After setWidth(0), hasWidth is true and writeTo emits field 4 with value 0; without any
     * call, width stays 0 but nothing is written.
     */
    public void setWidth(int value) {
        this.width = value;
        this.hasWidth = true;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int value) {
        this.height = value;
        this.hasHeight = true;
    }

    public com.evralin.messages.Bundle3 getStyle() {
        return this.style;
    }

    public void setStyle(com.evralin.messages.Bundle3 value) {
        this.style = value;
    }

    public boolean hasStyle() {
        return this.style != null;
    }

    public boolean isFlagged() {
        return this.flagged;
    }

    public void setFlagged(boolean value) {
        this.flagged = value;
        this.hasFlagged = true;
    }

    @Override
    public final void writeTo(com.talvora.stream.CodedOutputStream out) throws java.io.IOException {
        if (this.hasData) {
            out.writeBytes(1, this.data);
        }
        for (int _i = 0; _i < this.getLabelCount(); _i++) {
            out.writeString(2, this.getLabel(_i));
        }
        // range and style are passed to writeMessage without a presence test, unlike the flagged
        // scalars around them.
        out.writeMessage(3, this.range);
        if (this.hasWidth) {
            out.writeInt32(4, this.width);
        }
        if (this.hasHeight) {
            out.writeInt32(5, this.height);
        }
        out.writeMessage(6, this.style);
        if (this.hasFlagged) {
            out.writeBool(7, this.flagged);
        }
    }

    @Override
    public final void readFrom(com.talvora.stream.CodedInputStream in) throws java.io.IOException {
        // Each tag is (field number << 3) | wire type; tag 0 ends the message.
        for(;;) {
            int _tag = in.readTag();
            // Tags decode as field << 3 | wire type. 26 is field 3 and 50 is field 6, both with
            // wire type 2 like the byte and string fields. 32, 40 and 56 are fields 4, 5 and 7
            // with wire type 0.
            switch (_tag) {
            case 0:
                return;
            default:
			{
                in.skipField(_tag);
                break;
            }
            case 10:
			{
                this.data = in.readBytes();
                this.hasData = true;
                break;
            }
            case 18:
			{
                this.addLabel(in.readString());
                break;
            }
            case 26:
			{
                // A repeated tag 26 replaces range with a newly filled Document2 instead of
                // merging into the previous one; tag 50 does the same for style.
                this.range = new com.evralin.messages.Document2();
                in.readMessage(this.range);
                break;
            }
            case 32:
			{
                this.width = in.readInt32();
                this.hasWidth = true;
                break;
            }
            case 40:
			{
                this.height = in.readInt32();
                this.hasHeight = true;
                break;
            }
            case 50:
			{
                this.style = new com.evralin.messages.Bundle3();
                in.readMessage(this.style);
                break;
            }
            case 56:
			{
                this.flagged = in.readBool();
                this.hasFlagged = true;
                break;
            }
            }
        }
    }

    protected byte[] data;
    protected boolean hasData;

    protected java.util.Vector labels;

    protected com.evralin.messages.Document2 range;

    protected int width;
    protected boolean hasWidth;

    protected int height;
    protected boolean hasHeight;

    protected com.evralin.messages.Bundle3 style;

    protected boolean flagged;
    protected boolean hasFlagged;
}
