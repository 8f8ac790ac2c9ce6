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
    public boolean accepts(com.evralin.contacts.Contact contact) {
        // In mode 7 ignored contacts are dropped as well; in every mode a contact must be
        // suggested and must not be a forum participant.
        return ((mode != 7) || (!lookup.isIgnored(contact))) &&
                lookup.isSuggested(contact) && !contact.isForumParticipant();
    }

    @Override
    public boolean isFlagged(com.evralin.contacts.Contact contact) {
        return contact.isBlocked();
    }

    @Override
    public String getTitle() {
        return LocalizedStrings.getNoPhonebookContactsFound();
    }

    @Override
    public boolean showsFlag() {
        return false;
    }

    @Override
    public boolean showsCount() {
        return true;
    }
}
