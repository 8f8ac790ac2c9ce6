/*
 * Contact filter that accepts non-forum contacts the roster presenter reports as having a mobile
 * number, and excludes blocked ones. It reports itself as exclusive and not enabled.
 */
package com.evralin.commons.calls;

import com.evralin.strings.LocalizedStrings;

final class ActiveCallFilter extends FilterBase {
    private final int mode;
    private final RosterPresenter lookup;


    ActiveCallFilter(int mode, RosterPresenter lookup) {
        this.mode = mode;
        this.lookup = lookup;
    }


    @Override
    public boolean matchesFilter(com.evralin.contacts.Contact contact) {
        // Hidden contacts are rejected only when mode is 7; any other mode ignores hidden status.
        return ((mode != 7) || (!lookup.isHidden(contact))) &&
                lookup.hasMobile(contact) && !contact.isForumParticipant();
    }

    @Override
    public boolean isExcluded(com.evralin.contacts.Contact contact) {
        return contact.isBlocked();
    }

    @Override
    public String getDescription() {
        return LocalizedStrings.getNoPhonebookContactsFound();
    }

    @Override
    public boolean isExclusive() {
        return true;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
