/*
 * Holds a byte array, a label, a Bundle3 style, a list of Envelope3 blocks, a list of Token chunks
 * and a flag, and converts them to and from a tagged stream as fields 1 to 6. Scalars are gated by
 * has flags that setters and reads raise, and the style counts as present when non-null. Both
 * lists are written entry by entry in their stored order. readFrom appends to the lists and
 * overwrites the rest, so reading into a used Section extends its lists.
 */
package com.evralin.messages;

import java.util.Vector;

public class Section implements com.talvora.stream.Writable{

    public Section(){
        super();
        this.blocks = new Vector();
        this.chunks = new Vector();
    }

    public byte[] getData() {
        return this.data;
    }

    public void setData(byte[] value) {
        this.data = value;
        this.hasData = true;
    }

    public java.lang.String getLabel() {
        return this.label;
    }

    public void setLabel(java.lang.String value) {
        this.label = value;
        this.hasLabel = true;
    }

    /**
     * Unlike hasStyle, this reports the flag, so a label set to null still counts as present.
     */
    public boolean hasLabel() {
        return this.hasLabel;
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

    public void addBlock(com.evralin.messages.Envelope3 value) {
        this.blocks.addElement(value);
    }

    public int getBlockCount() {
        return this.blocks.size();
    }

    public com.evralin.messages.Envelope3 getBlock(int index) {
        return (com.evralin.messages.Envelope3) this.blocks.elementAt(index);
    }

    /**
     * Returns the list object itself, so adding to it through this reference changes what
     * getBlockCount and writeTo see.
     */
    public Vector getBlocks() {
        return blocks;
    }

    public void addChunk(com.evralin.messages.Token value) {
        this.chunks.addElement(value);
    }

    public int getChunkCount() {
        return this.chunks.size();
    }

    public com.evralin.messages.Token getChunk(int index) {
        return (com.evralin.messages.Token) this.chunks.elementAt(index);
    }

    public Vector getChunks() {
        return chunks;
    }

    /**
     * Replaces the chunk list with the caller's Vector, and addChunk and getChunk then work on
     * that object. getChunk casts each element to Token, so the Vector must hold only Token
     * values.
     */
    public void setChunks(Vector value) {
        this.chunks = value;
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
        if (this.hasLabel) {
            out.writeString(2, this.label);
        }
        // style is passed to writeMessage with no null test, unlike field 2, which hasLabel gates.
        out.writeMessage(3, this.style);
        for (int _i = 0; _i < this.getBlockCount(); _i++) {
            out.writeMessage(4, this.getBlock(_i));
        }
        for (int _i = 0; _i < this.getChunkCount(); _i++) {
            out.writeMessage(5, this.getChunk(_i));
        }
        if (this.hasFlagged) {
            out.writeBool(6, this.flagged);
        }
    }

    @Override
    public final void readFrom(com.talvora.stream.CodedInputStream in) throws java.io.IOException {
        // Each tag is (field number << 3) | wire type; tag 0 ends the message.
        for(;;) {
            int _tag = in.readTag();
            // 10, 18, 26, 34 and 42 are fields 1 to 5 with wire type 2 (for example 34 = 4 << 3 |
            // 2), and 48 is field 6 with wire type 0.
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
                this.label = in.readString();
                this.hasLabel = true;
                break;
            }
            case 26:
			{
                this.style = new com.evralin.messages.Bundle3();
                in.readMessage(this.style);
                break;
            }
            case 34:
			{
                // Each block and each chunk is a fresh object, filled by readMessage and then
                // appended, so entries keep input order.
                com.evralin.messages.Envelope3 block = new com.evralin.messages.Envelope3();
                in.readMessage(block);
                this.addBlock(block);
                break;
            }
            case 42:
			{
                com.evralin.messages.Token chunk = new com.evralin.messages.Token();
                in.readMessage(chunk);
                this.addChunk(chunk);
                break;
            }
            case 48:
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

    protected java.lang.String label;
    protected boolean hasLabel;

    protected com.evralin.messages.Bundle3 style;

    protected java.util.Vector blocks;

    protected java.util.Vector chunks;

    protected boolean flagged;
    protected boolean hasFlagged;
}
