/*
 * Selects favorite contacts that the roster lists, skipping hidden contacts and forum
 * participants. Suspended or blocked contacts count as excluded, and FilterBase.create builds this
 * filter for code 3.
 */
package com.evralin.commons.calls;

import com.evralin.contacts.Contact;
import com.evralin.strings.LocalizedStrings;

final class HighlightFilter extends FilterBase {
    
    private final RosterPresenter roster;

    HighlightFilter( final RosterPresenter roster ) {
        super();
        this.roster = roster;
    }

    @Override
    public boolean matchesFilter( final Contact item ) {
        // All four conditions must hold. roster.isListable comes first, so it is consulted for
        // every contact.
        return      roster.isListable( item )
                    && item.isFavorite() 
                    && !item.isHidden() 
                    && !item.isForumParticipant();
    }

    @Override
    public boolean isExcluded( final Contact item ) {
        return item.isSuspended() || item.isBlocked();
    }

    @Override
    public String getDescription() {
        return LocalizedStrings.formatNoFavoritesContactsFound(LocalizedStrings.getApplicationName());
    }
}
