/*
 * Selects blocked contacts that aren't forum participants and treats suspended contacts as
 * excluded. Its empty-result text is built around the application name, and FilterBase.create
 * builds it for code 4.
 */
package com.evralin.commons.calls;

import com.evralin.contacts.Contact;
import com.evralin.strings.LocalizedStrings;

final class BlockedFilter extends FilterBase {

    @Override
    public boolean matchesFilter( final Contact item ) {
        return item.isBlocked() && !item.isForumParticipant();
    }

    @Override
    public boolean isExcluded( final Contact item ) {
        return item.isSuspended();
    }

    @Override
    public String getDescription() {
        return LocalizedStrings.formatNoBlockedContactsFound(LocalizedStrings.getApplicationName());
    }
}
