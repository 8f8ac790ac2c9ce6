/*
 * Contact filter that matches contacts whose user id is present in the call session and excludes
 * suspended or blocked ones. Its empty-result message names the application.
 */
package com.evralin.commons.calls;

import com.evralin.strings.LocalizedStrings;

class PrivateCallFilter extends FilterBase {
    private CallSession source;

    public PrivateCallFilter(CallSession source) {
        this.source = source;
    }


    @Override
    public boolean matchesFilter(com.evralin.contacts.Contact contact) {
        return source.isAddressPresent(contact.getUserId());
    }


    @Override
    public boolean isExcluded(com.evralin.contacts.Contact contact) {
        return contact.isSuspended() || contact.isBlocked();
    }


    @Override
    public String getDescription() {
        return LocalizedStrings.formatNoGroupContactsFound(LocalizedStrings.getApplicationName());
    }
}
