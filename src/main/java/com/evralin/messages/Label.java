/*
 * Carries an optional kind string, value string and int rank, written as fields 1, 2 and 3 of a
 * tagged stream and read back by tag. Each setter and each matching read raises the has flag that
 * writeTo checks, so only fields that were set or read are emitted.
 */
package com.evralin.messages;

public class Label implements com.talvora.stream.Writable{

    public Label(){
        super();
    }

    public java.lang.String getKind() {
        return this.kind;
    }

    public void setKind(java.lang.String value) {
        this.kind = value;
        this.hasKind = true;
    }

    public java.lang.String getValue() {
        return this.value;
    }

    /**
     * The parameter shadows the field, which is why the assignment goes through this.value.
     */
    public void setValue(java.lang.String value) {
        this.value = value;
        this.hasValue = true;
    }

    public int getRank() {
        return this.rank;
    }

    public void setRank(int value) {
        this.rank = value;
        this.hasRank = true;
    }

    @Override
    public final void writeTo(com.talvora.stream.CodedOutputStream out) throws java.io.IOException {
        if (this.hasKind) {
            out.writeString(1, this.kind);
        }
        if (this.hasValue) {
            out.writeString(2, this.value);
        }
        if (this.hasRank) {
            out.writeInt32(3, this.rank);
        }
    }

    @Override
    public final void readFrom(com.talvora.stream.CodedInputStream in) throws java.io.IOException {
        // Each tag is (field number << 3) | wire type; tag 0 ends the message.
        for(;;) {
            int _tag = in.readTag();
            // 10 and 18 are fields 1 and 2 with wire type 2 (1 << 3 | 2 and 2 << 3 | 2), and 24 is
            // field 3 with wire type 0 (3 << 3).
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
                this.kind = in.readString();
                this.hasKind = true;
                break;
            }
            case 18:
			{
                this.value = in.readString();
                this.hasValue = true;
                break;
            }
            case 24:
			{
                this.rank = in.readInt32();
                this.hasRank = true;
                break;
            }
            }
        }
    }

    protected java.lang.String kind;
    protected boolean hasKind;

    protected java.lang.String value;
    protected boolean hasValue;

    protected int rank;
    protected boolean hasRank;
}
