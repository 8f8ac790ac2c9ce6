/*
 * Contact filter for forum participants only, skipping suspended ones, which it also reports as
 * excluded. Unlike the exclusive filters, it is non-exclusive and enabled.
 */
package com.evralin.commons.calls;

import com.evralin.strings.LocalizedStrings;

final class SecureCallFilter extends FilterBase
{
    @Override
    public boolean matchesFilter(com.evralin.contacts.Contact contact) {
        return contact.isForumParticipant() && !contact.isSuspended();
    }

    @Override
    public boolean isExcluded(com.evralin.contacts.Contact contact) {
        return contact.isSuspended();
    }

    @Override
    public String getDescription() {
        return LocalizedStrings.getNoForumParticipants();
    }

    @Override
    public boolean isExclusive() {
        return false;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
