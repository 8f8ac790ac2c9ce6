/*
 * Holds text fields, a list of ints, several booleans, a list of KeyValue slots, a byte payload
 * and a long timestamp, and decodes and encodes them as fields 1 to 15 of a tagged stream. Apart
 * from addNumber and addSlot there are no setters, so values come in through readFrom or a
 * subclass using the protected fields, and getters then expose them. Each single-valued field
 * pairs with a has flag that readFrom raises, and writeTo emits that field only when its flag is
 * set, in field-number order.
 */
package com.evralin.messages;

import java.util.Vector;

public class Item implements com.talvora.stream.Writable{

    public Item(){
        super();
        this.numbers = new Vector();
        this.slots = new Vector();
    }

    public java.lang.String getName() {
        return this.name;
    }

    /**
     * Returns the presence flag raised when field 1 is read, which the value from getName alone
     * cannot show; an unset name and a read one are told apart here.
     */
    public boolean isNamed() {
        return this.hasName;
    }

    public java.lang.String getTitle() {
        return this.title;
    }

    public java.lang.String getDescription() {
        return this.description;
    }

    public java.lang.String getUrl() {
        return this.url;
    }

    /**
     * Each int is boxed into an Integer so it can sit in the Vector, and getNumber unboxes it
     * again. The list keeps the read order of field 5.
     */
    public void addNumber(int value) {
        this.numbers.addElement(new Integer(value));
    }

    public int getNumberCount() {
        return this.numbers.size();
    }

    public int getNumber(int index) {
        return ((Integer) this.numbers.elementAt(index)).intValue();
    }

    public boolean isReadOnly() {
        return this.readOnly;
    }

    /**
     * Each has method pairs with the is method above it. isReadOnly returning false means either
     * that false was read or that no field 6 came at all, and this flag tells the two apart.
     */
    public boolean hasReadOnly() {
        return this.hasReadOnly;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public boolean hasVisible() {
        return this.hasVisible;
    }

    public boolean isSealed() {
        return this.sealed;
    }

    public boolean hasSealed() {
        return this.hasSealed;
    }

    public boolean isArchived() {
        return this.archived;
    }

    public boolean hasArchived() {
        return this.hasArchived;
    }

    public java.lang.String getKind() {
        return this.kind;
    }

    public void addSlot(com.evralin.messages.KeyValue value) {
        this.slots.addElement(value);
    }

    public int getSlotCount() {
        return this.slots.size();
    }

    public com.evralin.messages.KeyValue getSlot(int index) {
        return (com.evralin.messages.KeyValue) this.slots.elementAt(index);
    }

    public boolean isPublished() {
        return this.published;
    }

    public boolean hasPublished() {
        return this.hasPublished;
    }

    @Override
    public final void writeTo(com.talvora.stream.CodedOutputStream out) throws java.io.IOException {
        if (this.hasName) {
            out.writeString(1, this.name);
        }
        if (this.hasTitle) {
            out.writeString(2, this.title);
        }
        if (this.hasDescription) {
            out.writeString(3, this.description);
        }
        if (this.hasUrl) {
            out.writeString(4, this.url);
        }
        // Field 5 is written as one int per entry, so the numbers [4, 7, 9] produce three separate
        // field 5 entries in that order.
        for (int _i = 0; _i < this.getNumberCount(); _i++) {
            out.writeInt32(5, this.getNumber(_i));
        }
        if (this.hasReadOnly) {
            out.writeBool(6, this.readOnly);
        }
        if (this.hasVisible) {
            out.writeBool(7, this.visible);
        }
        if (this.hasSealed) {
            out.writeBool(8, this.sealed);
        }
        if (this.hasArchived) {
            out.writeBool(9, this.archived);
        }
        if (this.hasKind) {
            out.writeString(10, this.kind);
        }
        for (int _i = 0; _i < this.getSlotCount(); _i++) {
            out.writeMessage(11, this.getSlot(_i));
        }
        if (this.hasPublished) {
            out.writeBool(12, this.published);
        }
        // expired, payload and timestamp have no accessors here. readFrom fills them and writeTo
        // writes them back as fields 13 to 15, so they survive a read followed by writeTo.
        if (this.hasExpired) {
            out.writeBool(13, this.expired);
        }
        if (this.hasPayload) {
            out.writeBytes(14, this.payload);
        }
        if (this.hasTimestamp) {
            out.writeInt64(15, this.timestamp);
        }
    }

    @Override
    public final void readFrom(com.talvora.stream.CodedInputStream in) throws java.io.IOException {
        // Each tag is (field number << 3) | wire type; tag 0 ends the message.
        for(;;) {
            int _tag = in.readTag();
            // Tags follow field << 3 | wire type. 82 is field 10 and 114 is field 14, both with
            // wire type 2, while 96, 104 and 120 are fields 12, 13 and 15 with wire type 0.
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
                this.name = in.readString();
                this.hasName = true;
                break;
            }
            case 18:
			{
                this.title = in.readString();
                this.hasTitle = true;
                break;
            }
            case 26:
			{
                this.description = in.readString();
                this.hasDescription = true;
                break;
            }
            case 34:
			{
                this.url = in.readString();
                this.hasUrl = true;
                break;
            }
            // Each tag 40 appends one number; a repeated single-valued field instead overwrites,
            // so the last one read wins.
            case 40:
			{
                this.addNumber(in.readInt32());
                break;
            }
            case 48:
			{
                this.readOnly = in.readBool();
                this.hasReadOnly = true;
                break;
            }
            case 56:
			{
                this.visible = in.readBool();
                this.hasVisible = true;
                break;
            }
            case 64:
			{
                this.sealed = in.readBool();
                this.hasSealed = true;
                break;
            }
            case 72:
			{
                this.archived = in.readBool();
                this.hasArchived = true;
                break;
            }
            case 82:
			{
                this.kind = in.readString();
                this.hasKind = true;
                break;
            }
            // Each slot gets its own new KeyValue, filled by readMessage before it is appended,
            // which keeps slots in input order.
            case 90:
			{
                com.evralin.messages.KeyValue slot = new com.evralin.messages.KeyValue();
                in.readMessage(slot);
                this.addSlot(slot);
                break;
            }
            case 96:
			{
                this.published = in.readBool();
                this.hasPublished = true;
                break;
            }
            case 104:
			{
                this.expired = in.readBool();
                this.hasExpired = true;
                break;
            }
            case 114:
			{
                this.payload = in.readBytes();
                this.hasPayload = true;
                break;
            }
            case 120:
			{
                // Field 15 is read with readInt64 into the long timestamp, matching the writeInt64
                // used for it in writeTo.
                this.timestamp = in.readInt64();
                this.hasTimestamp = true;
                break;
            }
            }
        }
    }

    protected java.lang.String name;
    /**
     * hasName is what isNamed reports and what gates writing field 1.
     */
    protected boolean hasName;

    protected java.lang.String title;
    protected boolean hasTitle;

    protected java.lang.String description;
    protected boolean hasDescription;

    protected java.lang.String url;
    protected boolean hasUrl;

    protected java.util.Vector numbers;

    protected boolean readOnly;
    protected boolean hasReadOnly;

    protected boolean visible;
    protected boolean hasVisible;

    protected boolean sealed;
    protected boolean hasSealed;

    protected boolean archived;
    protected boolean hasArchived;

    protected java.lang.String kind;
    protected boolean hasKind;

    protected java.util.Vector slots;

    protected boolean published;
    protected boolean hasPublished;

    protected boolean expired;
    protected boolean hasExpired;

    protected byte[] payload;
    protected boolean hasPayload;

    protected long timestamp;
    protected boolean hasTimestamp;
}
