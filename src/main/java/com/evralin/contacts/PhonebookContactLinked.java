package com.evralin.contacts;

import com.evralin.phonebook.PhonebookContacts;

/**
 * Event telling that the contact list has been linked to phonebook.
 */
public class PhonebookContactLinked extends ContactEvent {

    public PhonebookContacts phonebookEntry;

	/**
	 * Holds the reference as given, with no copy, so the receiver sees later phonebook changes.
	 */
	public PhonebookContactLinked(PhonebookContacts phoneContact) {
	    phonebookEntry = phoneContact;
	}

	@Override
	public void accept(ContactEventVisitor visitor) {
		visitor.visit(this);
	}
}
