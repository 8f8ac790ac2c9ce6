/*
 * Holds one optional byte array and an ordered list of Envelope messages, and converts them to and
 * from a tagged stream. Callers fill it through setData and addSegment, or through readFrom.
 * writeTo then emits the byte field first and each segment after it, in list order, and readFrom
 * rebuilds the same state from the tags it meets.
 */
package com.evralin.messages;

import java.util.Vector;

public class Bundle2 implements com.talvora.stream.Writable{

    public Bundle2(){
        super();
        this.segments = new Vector();
    }

    public byte[] getData() {
        return this.data;
    }

    public void setData(byte[] value) {
        this.data = value;
        this.hasData = true;
    }

    public void addSegment(com.evralin.messages.Envelope value) {
        this.segments.addElement(value);
    }

    public int getSegmentCount() {
        return this.segments.size();
    }

    public com.evralin.messages.Envelope getSegment(int index) {
        return (com.evralin.messages.Envelope) this.segments.elementAt(index);
    }

    @Override
    public final void writeTo(com.talvora.stream.CodedOutputStream out) throws java.io.IOException {
        // data is written only after setData or a read has raised hasData, so an instance that
        // never had data set emits nothing for field 1.
        if (this.hasData) {
            out.writeBytes(1, this.data);
        }
        for (int _i = 0; _i < this.getSegmentCount(); _i++) {
            out.writeMessage(2, this.getSegment(_i));
        }
    }

    @Override
    public final void readFrom(com.talvora.stream.CodedInputStream in) throws java.io.IOException {
        // Each tag is (field number << 3) | wire type; tag 0 ends the message.
        for(;;) {
            int _tag = in.readTag();
            switch (_tag) {
            case 0:
                return;
            default:
			{
                in.skipField(_tag);
                break;
            }
            // Tag 10 is field 1 with wire type 2 (1 << 3 | 2), and 18 below is field 2 with the
            // same wire type (2 << 3 | 2).
            case 10:
			{
                this.data = in.readBytes();
                this.hasData = true;
                break;
            }
            case 18:
			{
                com.evralin.messages.Envelope segment = new com.evralin.messages.Envelope();
                in.readMessage(segment);
                this.addSegment(segment);
                break;
            }
            }
        }
    }

    protected byte[] data;
    protected boolean hasData;

    protected java.util.Vector segments;
}
