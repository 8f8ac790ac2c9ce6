/*
 * Collects database updates for Contact objects and writes them in one batch. Each setter changes
 * the Contact in memory right away and queues the matching ContactDatabase query only when the
 * value actually differs. addContact and removeContact also update the owner's contact map at
 * once. commit hands the queued list to executeBatch and empties it whether or not the batch
 * succeeded, so one changer can serve several rounds.
 */
package com.evralin.contacts;

import com.evralin.phonebook.PhoneContact;

import java.util.Vector;

public class ContactChanger {
    /**
     * Query objects queued in call order, waiting for commit.
     */
    private final Vector changes;
    private final ContactDatabase contactStore;
    private final ContactManager owner;

    public static ContactChanger create(ContactManager manager) {
        return new ContactChanger(manager);
    }

    private ContactChanger(ContactManager manager) {
        this.owner = manager;
        this.contactStore = manager.getContactDatabase();
        this.changes = new Vector();
    }

    public boolean hasChanges() {
        return !changes.isEmpty();
    }

    public boolean commit() {
        boolean success = contactStore.getDatabase().executeBatch(changes);
        if (!success) {
            ContactDatabase.accessLogger().warn("ContactChanger failed to commit");
        }
        // Cleared even on failure: the in-memory Contact keeps its new values, but the failed
        // queries are not retried.
        changes.removeAllElements();
        return success;
    }

    public ContactChanger addContact(Contact contact) {
        // Stored under getAddress, replacing any contact already held at that key.
        owner.getContacts().put(contact.getAddress(), contact);
        changes.addElement(ContactDatabase.accessInsertQuery(contact));
        return this;
    }

    public boolean setBlocked(Contact contact, boolean value) {
        boolean dirty = false;
        if (contact.isBlocked() != value) {
            contact.setBlocked(value);
            changes.addElement(ContactDatabase.accessBlockedQuery(contact));
            dirty = true;
        }
        return dirty;
    }

    public boolean setDisplayName(Contact contact, String name) {
        boolean changed = false;
        if (!contact.getDisplayName().equals(name)) {
            contact.setDisplayName(name);
            changes.addElement(ContactDatabase.accessDisplayNameQuery(contact));
            changed = true;
        }
        return changed;
    }

    public boolean renameContact(Contact contact, String name) {
        // Short-circuits: commit runs only when the name changed. An unchanged name returns false
        // and leaves any other queued changes uncommitted.
        return setDisplayName(contact, name) && commit();
    }

    public ContactChanger removeContact(Contact contact) {
        owner.getContacts().remove(contact.getUserId());
        changes.addElement(ContactDatabase.accessDisableQuery(contact));
        return this;
    }

    public boolean setFavorite(Contact contact, boolean value) {
        boolean success = false;
        // Compares and flips the contact's suspended flag; the return value is true only when a
        // query was queued.
        if (contact.isSuspended() != value) {
            contact.setSuspended(value);
            changes.addElement(ContactDatabase.accessSuspendedQuery(contact));
            success = true;
        }
        return success;
    }

    public boolean setHidden(Contact contact, boolean value) {
        boolean success = false;
        if (contact.isHidden() != value) {
            contact.setHidden(value);
            changes.addElement(ContactDatabase.accessHiddenQuery(contact));
            success = true;
        }
        return success;
    }

    public ContactChanger setMarked(Contact contact, boolean value) {
        if (contact.isPendingConfirmation() != value) {
            contact.setPendingConfirmation(value);
            changes.addElement(ContactDatabase.accessPendingConfirmationQuery(contact));
        }
        return this;
    }

    public boolean setPhonebookEntry(Contact contact, PhoneContact phoneContact) {
        boolean pbDataChanged = false;
        // Three cases trigger an update: null to an entry, an entry to null, or a non-null entry
        // not equal to the current one. Null to null, or an equal entry, changes nothing and
        // returns false.
        boolean pbSet = contact.getPhonebookEntry() == null && phoneContact != null;
        boolean pbUnset = contact.getPhonebookEntry() != null && phoneContact == null;
        boolean pbMismatch = phoneContact != null && !phoneContact.equals(contact.getPhonebookEntry());
        if (pbSet || pbUnset || pbMismatch) {
            contact.setPhonebookEntry(phoneContact);
            changes.addElement(ContactDatabase.accessPhonebookDataQuery(contact));
            pbDataChanged = true;
        }
        return pbDataChanged;
    }
}
