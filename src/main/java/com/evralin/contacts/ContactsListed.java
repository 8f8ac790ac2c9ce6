package com.evralin.contacts;

import java.util.Enumeration;

/**
 * Event telling that the contacts have been listed.
 */
public class ContactsListed extends ContactEvent {

	public final Contact[]	contacts;
	
	/**
	 * Creates a new ContactsListed event with the given contacts.
	 * @param contacts Enumeration containing the new contacts. The elements in the enumeration 
	 * must implement the method clone().
	 * @param num Number of contacts in the enumeration.
	 */
	public ContactsListed(Enumeration contacts, int num) {
		// Reads exactly num elements; fewer in the enumeration throws, more are ignored.
		this.contacts = new Contact[num];
		for (int  i = 0; i < this.contacts.length; i++) {			
			// Each contact is cloned so the event holds a snapshot independent of the source list.
			this.contacts[i] = (Contact) ((Contact) contacts.nextElement()).clone();
		}
	}
	
	@Override
	public void accept(ContactEventVisitor visitor) {
		visitor.visit(this);
	}
	
}
