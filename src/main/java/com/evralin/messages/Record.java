/*
 * Holds a wide set of optional scalars (strings, ints, longs, byte arrays and booleans) and
 * converts them to and from a tagged stream under field numbers 1 to 8, 11 to 15, 20, 25, 26, 30
 * and 31. Every setter stores a value and raises its has flag, and readFrom does the same for each
 * tag it recognises. writeTo emits, in ascending field order, only the fields whose flag is
 * raised. There are no nested messages or lists, so each field stands alone and the last write
 * wins.
 */
package com.evralin.messages;

public class Record implements com.talvora.stream.Writable{

    public Record(){
        super();
    }

    public java.lang.String getTitle() {
        return this.title;
    }

    /**
     * Every setter follows this pattern of assigning and then marking present, so writeTo has to
     * check the flag, not the value; setTitle(null) marks title present with a null value.
     */
    public void setTitle(java.lang.String value) {
        this.title = value;
        this.hasTitle = true;
    }

    public int getRevision() {
        return this.revision;
    }

    public void setRevision(int value) {
        this.revision = value;
        this.hasRevision = true;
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

    /**
     * Byte array setters keep the caller's array reference, so changing that array afterwards
     * changes what writeTo emits.
     */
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

    public void setCount(int value) {
        this.count = value;
        this.hasCount = true;
    }

    public long getStartTime() {
        return this.startTime;
    }

    /**
     * startTime and endTime are longs and go through writeInt64 and readInt64, unlike the int
     * fields, which use writeInt32 and readInt32.
     */
    public void setStartTime(long value) {
        this.startTime = value;
        this.hasStartTime = true;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public void setEndTime(long value) {
        this.endTime = value;
        this.hasEndTime = true;
    }

    public byte[] getDigest() {
        return this.digest;
    }

    public void setDigest(byte[] value) {
        this.digest = value;
        this.hasDigest = true;
    }

    public int getVersion() {
        return this.version;
    }

    public void setVersion(int value) {
        this.version = value;
        this.hasVersion = true;
    }

    public byte[] getSignature() {
        return this.signature;
    }

    public void setSignature(byte[] value) {
        this.signature = value;
        this.hasSignature = true;
    }

    public byte[] getThumbnail() {
        return this.thumbnail;
    }

    public void setThumbnail(byte[] value) {
        this.thumbnail = value;
        this.hasThumbnail = true;
    }

    public byte[] getExtra() {
        return this.extra;
    }

    public void setExtra(byte[] value) {
        this.extra = value;
        this.hasExtra = true;
    }

    /**
     * Returns false both when false was read or set and when nothing was ever set. hasEnabled has
     * no public accessor, so users of this class cannot tell these cases apart through its public
     * methods.
     */
    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean value) {
        this.enabled = value;
        this.hasEnabled = true;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    public void setHidden(boolean value) {
        this.hidden = value;
        this.hasHidden = true;
    }

    public boolean isLocked() {
        return this.locked;
    }

    public void setLocked(boolean value) {
        this.locked = value;
        this.hasLocked = true;
    }

    public boolean isDeleted() {
        return this.deleted;
    }

    public void setDeleted(boolean value) {
        this.deleted = value;
        this.hasDeleted = true;
    }

    public boolean isStarred() {
        return this.starred;
    }

    public void setStarred(boolean value) {
        this.starred = value;
        this.hasStarred = true;
    }

    @Override
    public final void writeTo(com.talvora.stream.CodedOutputStream out) throws java.io.IOException {
        if (this.hasTitle) {
            out.writeString(1, this.title);
        }
        if (this.hasRevision) {
            out.writeInt32(2, this.revision);
        }
        if (this.hasData) {
            out.writeBytes(3, this.data);
        }
        if (this.hasBlob) {
            out.writeBytes(4, this.blob);
        }
        if (this.hasLabel) {
            out.writeString(5, this.label);
        }
        if (this.hasCount) {
            out.writeInt32(6, this.count);
        }
        // With startTime set to 5 and endTime never set, writeTo emits only field 7 with value 5.
        if (this.hasStartTime) {
            out.writeInt64(7, this.startTime);
        }
        if (this.hasEndTime) {
            out.writeInt64(8, this.endTime);
        }
        // Field numbers jump from 8 to 11 here. Input carrying field 9 or 10 matches no case in
        // readFrom and is passed to skipField, so it is neither kept nor written again.
        if (this.hasDigest) {
            out.writeBytes(11, this.digest);
        }
        if (this.hasVersion) {
            out.writeInt32(12, this.version);
        }
        if (this.hasSignature) {
            out.writeBytes(13, this.signature);
        }
        if (this.hasThumbnail) {
            out.writeBytes(14, this.thumbnail);
        }
        if (this.hasExtra) {
            out.writeBytes(15, this.extra);
        }
        // The boolean fields use numbers 20, 25, 26, 30 and 31, and the gaps between them are
        // likewise skipped on input.
        if (this.hasEnabled) {
            out.writeBool(20, this.enabled);
        }
        if (this.hasHidden) {
            out.writeBool(25, this.hidden);
        }
        if (this.hasLocked) {
            out.writeBool(26, this.locked);
        }
        if (this.hasDeleted) {
            out.writeBool(30, this.deleted);
        }
        if (this.hasStarred) {
            out.writeBool(31, this.starred);
        }
    }

    /**
     * Reading into a Record that already has values keeps any field the input lacks, so two reads
     * in a row merge, with the second winning on shared fields.
     */
    @Override
    public final void readFrom(com.talvora.stream.CodedInputStream in) throws java.io.IOException {
        // Each tag is (field number << 3) | wire type; tag 0 ends the message.
        for(;;) {
            int _tag = in.readTag();
            // Each tag is field << 3 plus wire type. 90, 106, 114 and 122 are fields 11, 13, 14
            // and 15 with wire type 2, and 96 is field 12 with wire type 0. 160, 200, 208, 240 and
            // 248 are fields 20, 25, 26, 30 and 31 with wire type 0.
            switch (_tag) {
            case 0:
                return;
            // The default case sits first, but Java matches case labels by value, so it runs only
            // for tags that no other case lists.
            default:
			{
                in.skipField(_tag);
                break;
            }
            case 10:
			{
                this.title = in.readString();
                this.hasTitle = true;
                break;
            }
            case 16:
			{
                this.revision = in.readInt32();
                this.hasRevision = true;
                break;
            }
            case 26:
			{
                this.data = in.readBytes();
                this.hasData = true;
                break;
            }
            case 34:
			{
                this.blob = in.readBytes();
                this.hasBlob = true;
                break;
            }
            case 42:
			{
                this.label = in.readString();
                this.hasLabel = true;
                break;
            }
            case 48:
			{
                this.count = in.readInt32();
                this.hasCount = true;
                break;
            }
            case 56:
			{
                this.startTime = in.readInt64();
                this.hasStartTime = true;
                break;
            }
            case 64:
			{
                this.endTime = in.readInt64();
                this.hasEndTime = true;
                break;
            }
            case 90:
			{
                this.digest = in.readBytes();
                this.hasDigest = true;
                break;
            }
            case 96:
			{
                this.version = in.readInt32();
                this.hasVersion = true;
                break;
            }
            case 106:
			{
                this.signature = in.readBytes();
                this.hasSignature = true;
                break;
            }
            case 114:
			{
                this.thumbnail = in.readBytes();
                this.hasThumbnail = true;
                break;
            }
            case 122:
			{
                this.extra = in.readBytes();
                this.hasExtra = true;
                break;
            }
            case 160:
			{
                this.enabled = in.readBool();
                this.hasEnabled = true;
                break;
            }
            case 200:
			{
                this.hidden = in.readBool();
                this.hasHidden = true;
                break;
            }
            case 208:
			{
                this.locked = in.readBool();
                this.hasLocked = true;
                break;
            }
            case 240:
			{
                this.deleted = in.readBool();
                this.hasDeleted = true;
                break;
            }
            case 248:
			{
                this.starred = in.readBool();
                this.hasStarred = true;
                break;
            }
            }
        }
    }

    /**
     * Declaration order differs from field-number order; the wire order comes from writeTo and
     * readFrom, not from this layout.
     */
    protected byte[] digest;
    protected boolean hasDigest;

    protected byte[] signature;
    protected boolean hasSignature;

    /**
     * The flag for extra, hasExtra, is declared further down, but the two pair like every other
     * value and flag here.
     */
    protected byte[] extra;

    protected byte[] data;
    protected boolean hasData;

    protected int version;
    protected boolean hasVersion;

    protected java.lang.String title;
    protected boolean hasTitle;

    protected int revision;
    protected boolean hasRevision;

    protected byte[] blob;
    protected boolean hasBlob;

    protected java.lang.String label;
    protected boolean hasLabel;

    protected int count;
    protected boolean hasCount;

    protected long startTime;
    protected boolean hasStartTime;

    protected long endTime;
    protected boolean hasEndTime;

    protected byte[] thumbnail;
    protected boolean hasThumbnail;

    /**
     * hasExtra gates field 15 in writeTo and is raised by setExtra or by tag 122.
     */
    protected boolean hasExtra;

    protected boolean enabled;
    protected boolean hasEnabled;

    protected boolean hidden;
    protected boolean hasHidden;

    protected boolean locked;
    protected boolean hasLocked;

    protected boolean deleted;
    protected boolean hasDeleted;

    /**
     * starred has the highest field number, 31, so it is written last and is read from tag 248.
     */
    protected boolean starred;
    protected boolean hasStarred;
}
