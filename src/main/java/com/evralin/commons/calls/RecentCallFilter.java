/*
 * Contact filter for contacts the roster presenter reports as used by the app, provided they are
 * not suspended, hidden or forum participants. Suspended or blocked contacts are excluded, and the
 * empty-result message names the application.
 */
package com.evralin.commons.calls;

import com.evralin.strings.LocalizedStrings;

final class RecentCallFilter extends FilterBase {
    private final RosterPresenter lookup;


    RecentCallFilter(RosterPresenter lookup) {
        this.lookup = lookup;
    }

    @Override
    public boolean matchesFilter(com.evralin.contacts.Contact contact) {
        return lookup.isUsedByApp(contact) &&
                !contact.isSuspended() && !contact.isHidden() && !contact.isForumParticipant();
    }

    @Override
    public boolean isExcluded(com.evralin.contacts.Contact contact) {
        return contact.isSuspended() || contact.isBlocked();
    }

    @Override
    public String getDescription() {
        return LocalizedStrings.formatNoContactsFound(LocalizedStrings.getApplicationName());
    }
}
