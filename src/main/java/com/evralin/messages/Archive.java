/*
 * Holds an archive made of four ordered lists, of Section, GroupList, Document2 and Envelope3
 * messages, plus an optional creation time. It converts that archive to and from a tagged stream.
 * writeTo emits each list in insertion order under fields 1, 2, 3 and 5, and writes the time under
 * field 4 only once it has been set. readFrom reverses this tag by tag and appends to whatever the
 * lists already hold.
 */
package com.evralin.messages;

import java.util.Vector;

public class Archive implements com.talvora.stream.Writable {

    /**
     * Elements must be Section instances, because getFile casts every element it returns.
     */
    protected java.util.Vector files = new java.util.Vector();

    protected java.util.Vector notes = new java.util.Vector();

    protected java.util.Vector records = new java.util.Vector();

    /**
     * The value counts only when createdSet is true. The flag, not a zero value, decides whether
     * field 4 is written, so an explicitly set time of 0 is still emitted.
     */
    protected long created;

    protected boolean createdSet = false;

    protected java.util.Vector tags = new java.util.Vector();
    
    public Archive() {
    	
        super();
    }

    public void addFile(com.evralin.messages.Section file) {
        files.addElement(file);
    }

    public int getFileCount() {
        return files.size();
    }

    public com.evralin.messages.Section getFile(int i) {
        return (com.evralin.messages.Section) files.elementAt(i);
    }

    public void addNote(com.evralin.messages.GroupList note) {
        notes.addElement(note);
    }

    public int getNoteCount() {
        return notes.size();
    }

    public com.evralin.messages.GroupList getNote(int i) {
        return (com.evralin.messages.GroupList) notes.elementAt(i);
    }

    /**
     * Returns the live vector, not a copy, so elements added or removed through it change what
     * writeTo emits.
     */
    public java.util.Vector getNotes() {
        return notes;
    }

    public void addRecord(com.evralin.messages.Document2 record) {
        records.addElement(record);
    }

    public int getRecordCount() {
        return records.size();
    }

    public com.evralin.messages.Document2 getRecord(int i) {
        return (com.evralin.messages.Document2) records.elementAt(i);
    }

    public java.util.Vector getRecords() {
        return records;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long p) {
        created = p;
        createdSet = true;
    }

    public boolean hasCreated() {
        return createdSet;
    }

    public void addTag(com.evralin.messages.Envelope3 tag) {
        tags.addElement(tag);
    }

    public int getTagCount() {
        return tags.size();
    }

    public com.evralin.messages.Envelope3 getTag(int i) {
        return (com.evralin.messages.Envelope3) tags.elementAt(i);
    }

    /**
     * Replaces the list by reference, so later addTag calls and writeTo act on the caller's
     * vector, whose elements must all be Envelope3 because getTag casts them.
     */
    public void setTags(Vector tags)
    {
        this.tags = tags;        
    }
    
    @Override
    public final void writeTo(com.talvora.stream.CodedOutputStream output) throws java.io.IOException {

        // Each list element becomes its own occurrence of the same field number, so an empty list
        // writes nothing for that field.
        for (int i = 0;i < getFileCount();i++) {
            output.writeMessage(1, getFile(i));
        }

        for (int i = 0;i < getNoteCount();i++) {
            output.writeMessage(2, getNote(i));
        }

        for (int i = 0;i < getRecordCount();i++) {
            output.writeMessage(3, getRecord(i));
        }

        if (createdSet) {
            output.writeInt64(4, created);
        }

        for (int i = 0;i < getTagCount();i++)
        {
            output.writeMessage(5, getTag(i));
        }
    }

    @Override
    public final void readFrom(com.talvora.stream.CodedInputStream input) throws java.io.IOException {

        for (;;)
        {
            // Each tag combines a field number and a wire type, as the pairs with writeTo show: 10
            // is field 1 with type 2, a nested message, and 32 is field 4 with type 0, a varint. A
            // tag of 0 ends the read.
            int tag = input.readTag();
            switch(tag)
            {
               
                case 0:
                    return;
                case 10:
                    com.evralin.messages.Section file = new com.evralin.messages.Section();
                    input.readMessage(file);
                    // Appends rather than replaces, so reading into an Archive that already holds
                    // files keeps the old ones ahead of the new.
                    addFile(file);
                    break;
                case 18:
                    com.evralin.messages.GroupList note = new com.evralin.messages.GroupList();
                    input.readMessage(note);
                    addNote(note);
                    break;
                case 26:
                    com.evralin.messages.Document2 record = new com.evralin.messages.Document2();
                    input.readMessage(record);
                    addRecord(record);
                    break;
                case 32:
                    // A repeated field 4 overwrites the earlier value, so the last one read wins.
                    created = input.readInt64();
                    createdSet = true;
                    break;
                case 42:
                    com.evralin.messages.Envelope3 tag2 = new com.evralin.messages.Envelope3();
                    input.readMessage(tag2);
                    addTag(tag2);
                    break;
                default:
                    // Unknown tags are skipped and not stored, so writeTo will not reproduce them.
                    input.skipField(tag);
                }
        }
    }
}
