/*
 * Completion callback for the delete confirmation dialog. When the user confirms, the captured
 * contact's user id is removed from the roster; a declined dialog does nothing.
 */
package com.evralin.commons;

import com.evralin.core.commands.CommandListener;
import com.evralin.contacts.Contact;

class DeleteContactCallback extends CommandListener {
    final PhonebookBaseFragment fragment;
    final Contact contact;

    DeleteContactCallback(PhonebookBaseFragment fragment, Contact contact) {
        this.fragment = fragment;
        this.contact = contact;
    }

    @Override
    public void onToggle(boolean enabled) {
        if (enabled) {
            this.fragment.deleteContact(this.contact.getUserId());
        }
    }
}
