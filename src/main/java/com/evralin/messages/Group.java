/*
 * Groups a name with a list of Envelope2 entries and converts them to and from a tagged field
 * stream. writeTo writes the name as field 1 when its flag is set, then each entry as a nested
 * message under field 2 in list order. readFrom reads each field-2 entry into a new Envelope2,
 * appends it, and stops at tag 0.
 */
package com.evralin.messages;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.util.Vector;

public class Group implements Writable
{
    public Group() {
    }

    protected String name;
    protected boolean hasName;
    /**
     * Raw Vector; getEntry casts each element to Envelope2, and getEntries hands out the list
     * itself, so changes made through it show up in the next write.
     */
    protected Vector entries = new Vector();

    public String getName() { return name; }
    public void setName(String name) {
        this.name = name;
        hasName = true;
    }

    public void addEntry(Envelope2 v) {
        entries.addElement(v);
    }

    public int getEntryCount() {
        return entries.size();
    }

    public Envelope2 getEntry(int i) {
        return (Envelope2)entries.elementAt(i);
    }

    public Vector getEntries() {
        return entries;
    }

    public void setEntries(Vector entries) {
        this.entries = entries;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws java.io.IOException {
        if(hasName) {
            output.writeString(1, this.name);
        }
        for(int i = 0; i < this.getEntryCount(); i++) {
            output.writeMessage(2, this.getEntry(i));
        }
    }

    @Override
    public final void readFrom(CodedInputStream input) throws java.io.IOException {
        for (;;) {
            int tag = input.readTag();
            switch (tag) {
            case 0:
                return;
            case 10:
            {
                name = input.readString();
                hasName = true;
                break;
            }
            // Tag 18 is field 2 as a length-prefixed value, 2*8+2; entries read into a used Group
            // are added after the ones it already holds.
            case 18:
            {
                Envelope2 value = new Envelope2();
                input.readMessage(value);
                addEntry(value);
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
