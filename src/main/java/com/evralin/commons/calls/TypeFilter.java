/*
 * Selects contacts whose effective presence is 1 or 2, provided the roster lists them, they aren't
 * hidden and they aren't forum participants. Suspended or blocked contacts count as excluded, and
 * FilterBase.create builds this filter for code 2.
 */
package com.evralin.commons.calls;

import com.evralin.contacts.Contact;
import com.evralin.strings.LocalizedStrings;

final class TypeFilter extends FilterBase {
    
    private final RosterPresenter roster;

    TypeFilter( final RosterPresenter roster ) {
        super();
        this.roster = roster;
    }

    @Override
    public boolean matchesFilter( final Contact contact ) {
        boolean result = false;
        // Any other presence value, for example 0 or 3, goes to default and leaves result false
        // without consulting the roster.
        switch( contact.getEffectivePresence() ) {
            case 1:
            case 2:
                result = roster.isListable( contact ) 
                            && !contact.isHidden() 
                            && !contact.isForumParticipant();
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public boolean isExcluded( final Contact item ) {
        return item.isSuspended() || item.isBlocked();
    }

    @Override
    public String getDescription() {
        return LocalizedStrings.formatNoOnlineContactsFound(LocalizedStrings.getApplicationName());
    }
}
