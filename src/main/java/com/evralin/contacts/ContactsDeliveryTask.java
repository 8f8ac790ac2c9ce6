/*
 * Runs on the dispatcher's thread and hands a fetched PhonebookContacts to the ContactsRequest's
 * callback, passing the request's forceRefresh flag along unchanged.
 */
package com.evralin.contacts;

import com.evralin.phonebook.PhonebookContacts;

class ContactsDeliveryTask implements Runnable {
    private final AsyncPhonebookManager manager;
    private final ContactsRequest request;
    private final PhonebookContacts contacts;

    ContactsDeliveryTask(AsyncPhonebookManager manager, ContactsRequest request, PhonebookContacts contacts) {
        this.manager = manager;
        this.request = request;
        this.contacts = contacts;
    }

    @Override
    public void run() {
        request.callback.onPhonebookLoaded(contacts, request.forceRefresh);
    }
}
