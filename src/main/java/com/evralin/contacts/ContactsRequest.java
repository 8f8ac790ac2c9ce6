/*
 * Queued request for contacts, tagged with the contacts type so that processNext starts a
 * ContactsFetchTask; it carries the callback and forceRefresh flag for delivery.
 */
package com.evralin.contacts;

class ContactsRequest extends PhonebookRequest {
    private final AsyncPhonebookManager manager;
    public PhonebookLoadCallback callback;
    public boolean forceRefresh;

    public ContactsRequest(AsyncPhonebookManager manager, PhonebookLoadCallback callback, boolean forceRefresh) {
        super(manager, AsyncPhonebookManager.contactsType());
        this.manager = manager;
        this.callback = callback;
        this.forceRefresh = forceRefresh;
    }
}
