/*
 * Runs on the AsyncPhonebookManager worker thread: it reads the contact source from the phonebook,
 * then passes it back through deliverContacts, which posts the delivery and frees the queue.
 */
package com.evralin.contacts;

import com.evralin.phonebook.PhonebookContacts;

class ContactsFetchTask implements Runnable {
    private final AsyncPhonebookManager manager;
    private final ContactsRequest request;

    ContactsFetchTask(AsyncPhonebookManager manager, ContactsRequest request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public void run() {
        PhonebookContacts source = AsyncPhonebookManager.getPhonebook(manager).getContactSource();
        AsyncPhonebookManager.deliverContacts(manager, request, source);
    }
}
