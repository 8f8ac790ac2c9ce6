/*
 * Contact filter that matches every contact except forum participants and excludes blocked ones.
 * It reports itself as exclusive and not enabled, with a no-phonebook-contacts message.
 */
package com.evralin.commons.calls;

import com.evralin.strings.LocalizedStrings;

final class RegularCallFilter extends FilterBase {
    @Override
    public boolean matchesFilter(com.evralin.contacts.Contact contact) {
        return !contact.isForumParticipant();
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
