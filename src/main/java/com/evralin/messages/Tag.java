/*
 * Carries two optional byte arrays, an optional label string and an optional int count as fields 1
 * to 4 of a tagged stream. Each setter and each matching read raises a has flag, and writeTo emits
 * only the flagged fields, in field order. readFrom overwrites a field when its tag repeats and
 * leaves absent fields unchanged.
 */
package com.evralin.messages;

public class Tag implements com.talvora.stream.Writable{

    public Tag(){
        super();
    }

    public byte[] getData() {
        return this.data;
    }

    public void setData(byte[] value) {
        this.data = value;
        this.hasData = true;
    }

    public byte[] getBlob() {
        return this.blob;
    }

    public void setBlob(byte[] value) {
        this.blob = value;
        this.hasBlob = true;
    }

    public java.lang.String getLabel() {
        return this.label;
    }

    public void setLabel(java.lang.String value) {
        this.label = value;
        this.hasLabel = true;
    }

    public int getCount() {
        return this.count;
    }

    /**
     * setCount(0) raises hasCount, so writeTo sends field 4 with value 0; a Tag that never had a
     * count sends no field 4 at all.
     */
    public void setCount(int value) {
        this.count = value;
        this.hasCount = true;
    }

    @Override
    public final void writeTo(com.talvora.stream.CodedOutputStream out) throws java.io.IOException {
        if (this.hasData) {
            out.writeBytes(1, this.data);
        }
        if (this.hasBlob) {
            out.writeBytes(2, this.blob);
        }
        if (this.hasLabel) {
            out.writeString(3, this.label);
        }
        if (this.hasCount) {
            out.writeInt32(4, this.count);
        }
    }

    @Override
    public final void readFrom(com.talvora.stream.CodedInputStream in) throws java.io.IOException {
        // Each tag is (field number << 3) | wire type; tag 0 ends the message.
        for(;;) {
            int _tag = in.readTag();
            // 10, 18 and 26 are fields 1, 2 and 3 with wire type 2 (3 << 3 | 2 = 26), and 32 is
            // field 4 with wire type 0 (4 << 3).
            switch (_tag) {
            case 0:
                return;
            default:
			{
                // Any other tag, such as one for field 5, is handed to skipField and its value is
                // not stored.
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
                this.blob = in.readBytes();
                this.hasBlob = true;
                break;
            }
            case 26:
			{
                this.label = in.readString();
                this.hasLabel = true;
                break;
            }
            case 32:
			{
                this.count = in.readInt32();
                this.hasCount = true;
                break;
            }
            }
        }
    }

    protected byte[] data;
    protected boolean hasData;

    protected byte[] blob;
    protected boolean hasBlob;

    protected java.lang.String label;
    protected boolean hasLabel;

    protected int count;
    protected boolean hasCount;
}
