/*
 * Carries an optional byte array and an optional int version, writes them as fields 1 and 2 of a
 * tagged stream and reads them back by tag. Each value is emitted only after a setter or a read
 * has raised its has flag.
 */
package com.evralin.messages;

public class Header implements com.talvora.stream.Writable{

    public Header(){
        super();
    }

    public byte[] getData() {
        return this.data;
    }

    public void setData(byte[] value) {
        this.data = value;
        this.hasData = true;
    }

    public int getVersion() {
        return this.version;
    }

    public void setVersion(int value) {
        this.version = value;
        this.hasVersion = true;
    }

    @Override
    public final void writeTo(com.talvora.stream.CodedOutputStream out) throws java.io.IOException {
        if (this.hasData) {
            out.writeBytes(1, this.data);
        }
        // setVersion(0) still raises hasVersion, so a version of 0 is written rather than dropped.
        if (this.hasVersion) {
            out.writeInt32(2, this.version);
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
            case 10:
			{
                this.data = in.readBytes();
                this.hasData = true;
                break;
            }
            // 16 is field 2 with wire type 0 (2 << 3 | 0); a second occurrence overwrites the
            // first.
            case 16:
			{
                this.version = in.readInt32();
                this.hasVersion = true;
                break;
            }
            }
        }
    }

    protected byte[] data;
    protected boolean hasData;

    protected int version;
    protected boolean hasVersion;
}
