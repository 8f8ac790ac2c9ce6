/*
 * Message with five strings, five optional booleans and a repeated nested ContactField. Each
 * boolean is paired with a has flag that records whether the field was present. writeTo and
 * readFrom use the same numbering: fields 1 to 5 are strings, 6 to 10 are flags and 11 is the
 * phonebook fields, so a read followed by a write keeps the same fields present.
 */
package com.evralin.data.messages;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;
import java.util.Vector;

/**
 * One contact of the old contact file: number, email, the three names, the optional state flags
 * and the phonebook fields.
 */
public class ContactRecord implements Writable {

    protected String msisdn;
    protected String email;
    protected String name;
    protected String firstName;
    protected String lastName;
    /**
     * Each flag has a has companion. A read sets both, and writeTo emits the flag only when its
     * companion is true, so an absent flag stays absent after a round trip instead of becoming an
     * explicit false.
     */
    protected boolean hidden;
    protected boolean hasHidden;
    protected boolean suspended;
    protected boolean hasSuspended;
    protected boolean favorite;
    protected boolean hasFavorite;
    protected boolean blocked;
    protected boolean hasBlocked;
    protected boolean pendingConfirmation;
    protected boolean hasPendingConfirmation;
    /**
     * Phonebook fields in the order read; each element is a ContactField.
     */
    protected Vector fields = new Vector();

    /**
     * A record needs a number or an email address to name the contact.
     */
    public boolean isValid() {
        // Example: a number of length 0 with a null email gives false; a null number with an email
        // of length 1 or more gives true.
        return (msisdn != null && msisdn.length() > 0) || (email != null && email.length() > 0);
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * An absent flag makes its isX getter return false, the Java default; the matching hasX is
     * what tells absence apart from an explicit false.
     */
    public boolean hasHidden() {
        return hasHidden;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean hasSuspended() {
        return hasSuspended;
    }

    public boolean isSuspended() {
        return suspended;
    }

    public boolean hasFavorite() {
        return hasFavorite;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public boolean hasBlocked() {
        return hasBlocked;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public boolean hasPendingConfirmation() {
        return hasPendingConfirmation;
    }

    public boolean isPendingConfirmation() {
        return pendingConfirmation;
    }

    public int getFieldCount() {
        return fields.size();
    }

    public ContactField getField(int index) {
        return (ContactField) fields.elementAt(index);
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        // The five strings are written on every call, in field order 1 to 5, with no presence
        // check.
        output.writeString(1, msisdn);
        output.writeString(2, email);
        output.writeString(3, name);
        output.writeString(4, firstName);
        output.writeString(5, lastName);
        // Example: a record read with only tag 64 (favorite, true) writes back field 8 and none of
        // fields 6, 7, 9 or 10.
        if (hasHidden) {
            output.writeBool(6, hidden);
        }
        if (hasSuspended) {
            output.writeBool(7, suspended);
        }
        if (hasFavorite) {
            output.writeBool(8, favorite);
        }
        if (hasBlocked) {
            output.writeBool(9, blocked);
        }
        if (hasPendingConfirmation) {
            output.writeBool(10, pendingConfirmation);
        }
        for (int i = 0; i < getFieldCount(); i++) {
            // Each phonebook field becomes one nested message with field number 11, the
            // counterpart of tag 90 in readFrom.
            output.writeMessage(11, getField(i));
        }
    }

    @Override
    public final void readFrom(CodedInputStream input) throws IOException {
        // tag 0 ends the message; unknown tags are skipped
        while (true) {
            int t = input.readTag();
            // Case order does not matter because Java switches on the value. The string tags are
            // field number times 8 plus 2: 10 is msisdn, 18 email, 26 name, 34 firstName and 42
            // lastName. A repeated tag overwrites, so the last value read wins.
            switch (t) {
                case 0: return;
                default: {
                    input.skipField(t);
                    break;
                }
                case 10: {
                    msisdn = input.readString();
                    break;
                }
                case 18: {
                    email = input.readString();
                    break;
                }
                case 26: {
                    name = input.readString();
                    break;
                }
                case 34: {
                    firstName = input.readString();
                    break;
                }
                case 42: {
                    lastName = input.readString();
                    break;
                }
                // 48..80 = 6..10*8+0: varint flags, each marked present when read.
                case 48: {
                    // The value is read before its has flag is set, so if readBool throws an
                    // IOException, the flag stays marked absent.
                    hidden = input.readBool();
                    hasHidden = true;
                    break;
                }
                case 56: {
                    suspended = input.readBool();
                    hasSuspended = true;
                    break;
                }
                case 64: {
                    favorite = input.readBool();
                    hasFavorite = true;
                    break;
                }
                case 72: {
                    blocked = input.readBool();
                    hasBlocked = true;
                    break;
                }
                case 80: {
                    pendingConfirmation = input.readBool();
                    hasPendingConfirmation = true;
                    break;
                }
                // 90 = 11*8+2: nested phonebook field, appended.
                case 90: {
                    ContactField field = new ContactField();
                    input.readMessage(field);
                    // Fields are appended, so a second readFrom on the same object adds to the
                    // existing list.
                    fields.addElement(field);
                    break;
                }
            }
        }
    }
}
