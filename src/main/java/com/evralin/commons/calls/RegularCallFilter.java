package com.evralin.commons.calls;

import com.evralin.strings.LocalizedStrings;

final class RegularCallFilter extends FilterBase {
    @Override
    public boolean accepts(com.evralin.contacts.Contact contact) {
        return !contact.isForumParticipant();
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
