package com.evralin.messenger;

import com.evralin.contacts.ContactEntry;

class EmailContact {
	final TellFriendsByEmailFragment owner;

	public String displayName;
	public String address;

	public EmailContact(TellFriendsByEmailFragment owner, ContactEntry contact) {
		this.owner = owner;
		String a = contact.getEmail();
		// Splits a "Name <address>" entry into its name and address
		int ltPos = a.indexOf('<');
		int gtPos = a.indexOf('>');

		// For example, "Ann <addr>" gives address "addr" and name "Ann", while a bare entry keeps
		// the contact's display name.
		if (ltPos >= 0 && gtPos > ltPos) {
			address = a.substring(ltPos + 1, gtPos).trim();
			displayName = a.substring(0, ltPos).trim();
		} else {
			address = a;
			displayName = contact.getDisplayName();
		}
	}

	@Override
	public String toString() {
		return displayName != null && displayName.length() > 0 ? displayName + " <" + address + ">" : address;
	}
}
