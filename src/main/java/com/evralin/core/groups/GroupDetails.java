/*
 * Immutable pair of a Contact and a membership flag; nothing is validated, so a null contact is
 * stored and returned as given.
 */
package com.evralin.core.groups;

import com.evralin.recipient.Contact;

/**
 * Details of a created group: its contact (name and picture) and whether the local user is
 * listed among the members.
 */
public class GroupDetails {

    private final Contact contact;
    private final boolean selfIncluded;

    public GroupDetails(Contact contact, boolean selfIncluded) {
        this.contact = contact;
        this.selfIncluded = selfIncluded;
    }

    public Contact getContact() {
        return contact;
    }

    public boolean isSelfIncluded() {
        return selfIncluded;
    }
}
