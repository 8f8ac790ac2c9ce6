/*
 * Receives the loaded phonebook together with a flag telling whether its content changed.
 */
package com.evralin.contacts;

import com.evralin.phonebook.PhonebookContacts;

public interface PhonebookLoadCallback {

    void onPhonebookLoaded(PhonebookContacts phonebookContacts, boolean contentChanged);
}
