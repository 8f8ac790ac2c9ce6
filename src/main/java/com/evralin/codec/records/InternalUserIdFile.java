/*
 * Reads and writes the internal user id file as tagged fields: an own address, its type and any
 * number of nested UserIdEntry records. writeTo emits fields 1 and 2 once, then one field-3
 * message per stored entry in list order. readFrom loops over tags until tag 0, overwriting the
 * two scalar fields and appending each entry it decodes. Entries are never cleared before reading,
 * so reading into an instance that already holds entries adds to them.
 */
package com.evralin.codec.records;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;
import java.util.Vector;

/**
 * The internal user id file: own address at field 1, its type at field 2 and the repeated entries
 * at field 3.
 */
public class InternalUserIdFile implements Writable {

    protected String ownAddress;
    protected int ownType;
    /**
     * Holds only UserIdEntry objects; writeTo casts each element, so any other type fails with a
     * ClassCastException when writing.
     */
    protected Vector entries = new Vector();

    public String getOwnAddress() {
        return ownAddress;
    }

    public void setOwnAddress(String ownAddress) {
        this.ownAddress = ownAddress;
    }

    public int getOwnType() {
        return ownType;
    }

    public void setOwnType(int ownType) {
        this.ownType = ownType;
    }

    /**
     * Returns the field itself, so entries the caller adds or removes show up in the next writeTo.
     */
    public Vector getEntries() {
        return entries;
    }

    public void addEntry(UserIdEntry entry) {
        entries.addElement(entry);
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        output.writeString(1, ownAddress);
        output.writeInt32(2, ownType);
        for (int i = 0; i < entries.size(); i++) {
            output.writeMessage(3, (UserIdEntry) entries.elementAt(i));
        }
    }

    @Override
    public final void readFrom(CodedInputStream input) throws IOException {
        // tag 0 ends the message; unknown tags are skipped
        while (true) {
            int t = input.readTag();
            switch (t) {
                case 0: return;
                default: {
                    input.skipField(t);
                    break;
                }
                // 10 = 1*8+2: length-delimited own address; if field 1 appears twice, the last
                // value is kept.
                case 10: {
                    ownAddress = input.readString();
                    break;
                }
                // 16 = 2*8+0: varint type.
                case 16: {
                    ownType = input.readInt32();
                    break;
                }
                // 26 = 3*8+2: nested entry, appended.
                case 26: {
                    UserIdEntry entry = new UserIdEntry();
                    input.readMessage(entry);
                    entries.addElement(entry);
                    break;
                }
            }
        }
    }
}
