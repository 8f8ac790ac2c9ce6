/*
 * Serializes a list of ContactRecord messages. writeTo emits them in index order as nested
 * messages with field number 1, and readFrom appends each nested message it finds back into the
 * same Vector.
 */
package com.evralin.data.messages;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;
import java.util.Vector;

/**
 * The old contact file: repeated contact records at field 1, in file order.
 */
public class ContactFile implements Writable {

    protected Vector contacts = new Vector();

    public int getContactCount() {
        return contacts.size();
    }

    /**
     * Vector.elementAt throws ArrayIndexOutOfBoundsException for an index outside 0 to
     * getContactCount() minus 1.
     */
    public ContactRecord getContact(int index) {
        return (ContactRecord) contacts.elementAt(index);
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        for (int i = 0; i < getContactCount(); i++) {
            // Field number 1 with wire type 2 produces tag 10, the tag that readFrom expects for a
            // contact.
            output.writeMessage(1, getContact(i));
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
                // 10 = 1*8+2: nested contact, appended.
                case 10: {
                    ContactRecord contact = new ContactRecord();
                    input.readMessage(contact);
                    // Records are appended, not replaced: calling readFrom on an object that
                    // already holds contacts adds the new ones after them.
                    contacts.addElement(contact);
                    break;
                }
            }
        }
    }
}
