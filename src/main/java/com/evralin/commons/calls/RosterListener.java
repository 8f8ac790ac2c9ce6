/*
 * Applies contact events to a RosterPresenter's state through its package-level static accessors,
 * then usually asks it to refresh. Full listings replace the contact table, which is keyed by user
 * id, while single adds and deletes edit it. A linked phonebook rebuilds a separate
 * phonebook-contact table keyed by number. Other events set the selected contact, clear entries,
 * set a flag or enable the view's button.
 */
package com.evralin.commons.calls;

import com.evralin.contacts.BooleanNode;
import com.evralin.contacts.BooleanValueNode;
import com.evralin.contacts.Contact;
import com.evralin.contacts.ContactAddedOrUpdated;
import com.evralin.contacts.ContactDeleted;
import com.evralin.contacts.ContactEventVisitor;
import com.evralin.contacts.ContactRemoved;
import com.evralin.contacts.ContactsCleared;
import com.evralin.contacts.ContactsListed;
import com.evralin.contacts.EmptyNode;
import com.evralin.contacts.EnumerationNode;
import com.evralin.contacts.FlagNode;
import com.evralin.contacts.PhonebookContactLinked;
import com.evralin.contacts.UserIdNode;
import com.evralin.events.BaseEventListener;
import com.evralin.events.EventSource2;
import com.evralin.phonebook.PhoneContact;
import com.evralin.recipient.Msisdn;
import com.evralin.strings.LocalizedStrings;

import java.util.Enumeration;
import java.util.Hashtable;

class RosterListener extends BaseEventListener implements ContactEventVisitor {
	private final RosterPresenter presenter;

	protected RosterListener(RosterPresenter presenter, EventSource2
			eventSource) {
		super(eventSource, false);
		this.presenter = presenter;
	}


	@Override
	public void visit(ContactAddedOrUpdated contactAddedOrUpdated) {
		// Putting by user id replaces any earlier contact with the same id, so adds and updates
		// share this path.
		RosterPresenter.getContacts(presenter).put(contactAddedOrUpdated.contact
				.getUserId(), contactAddedOrUpdated.contact);
		RosterPresenter.refresh(presenter);
	}

	@Override
	public void visit(ContactDeleted contactDeleted) {
		RosterPresenter.getContacts(presenter).remove(contactDeleted.contact
				.getUserId());
		RosterPresenter.refresh(presenter);
	}

	@Override
	public void visit(ContactsListed contactsListed) {
		// The table is emptied before the listing is copied in, so contacts absent from the
		// listing disappear. If any listed contact reports isNew, one unmuted notification is
		// shown, however many are new.
		RosterPresenter.getContacts(presenter).clear();
		boolean hasNewContacts = false;
		for (int i = 0; i < contactsListed.contacts.length; i++) {
			Contact contact = contactsListed.contacts[i];
			RosterPresenter.getContacts(presenter).put(contact.getUserId(),
					contact);
			hasNewContacts |= contact.isNew();
		}

		if (hasNewContacts) {
			RosterPresenter.getComponent(presenter).getNotificationService().showUnmuted();
		}
		RosterPresenter.refresh(presenter);
	}

	@Override
	public void visit(ContactsCleared contactsCleared) {
	}

	@Override
	public void visit(UserIdNode node) {
		// Selects a synthetic contact for the node's user id, named with the echo-call string.
		RosterPresenter.setSelectedContact(presenter, new Contact(node.userId,
				LocalizedStrings.getEchoCall(), "", "", 1));
	}

	@Override
	public void visit(EmptyNode node) {
		RosterPresenter.clearEntries(presenter);
	}

	@Override
	public void visit(PhonebookContactLinked event) {
		RosterPresenter.setPhonebook(presenter, event.phonebookEntry);

		// One entry per number from the linked phonebook; the presenter's phonebook contact table
		// is swapped for an empty one and rebuilt from them below.
		Hashtable oldPhonebook = RosterPresenter.getPhonebook(presenter).firstContacts();
		RosterPresenter.setPhonebookContacts(presenter, new Hashtable());
		Enumeration oldEntries = oldPhonebook.elements();

		while (oldEntries.hasMoreElements()) {
			PhoneContact phoneContact = (PhoneContact) oldEntries
					.nextElement();
			Msisdn userId = phoneContact.getNumber();
			Contact contact = new Contact(userId);

			String name = phoneContact.getName();
			// A phonebook entry with an empty name is shown under its number instead.
			if (name.equals("")) {
				name = userId.toString();
			}
			contact.setDisplayName(name);
			contact.setPhonebookEntry(phoneContact);
			contact.updateSuggestedScore();
			// Entries sharing a number collapse to one, and the last one enumerated wins;
			// Hashtable order is unspecified.
			RosterPresenter.getPhonebookContacts(presenter).put(phoneContact.getNumber(),
					contact);
		}

		RosterPresenter.refresh(presenter);
	}

	@Override
	public void visit(BooleanNode event) {
		boolean accepted = RosterPresenter.getComponent(presenter)
				.getCallScreen().onAccountToggle(presenter, event.enabled);
		// When the call screen refuses the toggle, the presenter is marked as needing an update.
		if (!accepted) {
			RosterPresenter.setRequiresUpdate(presenter, true);
		}
	}

	@Override
	public void visit(ContactRemoved contactRemoved) {
	}

	@Override
	public void visit(BooleanValueNode response) {
		RosterPresenter.setFlag(presenter, response.value);
		RosterPresenter.refresh(presenter);
	}

	@Override
	public void visit(FlagNode event) {
		// Events can arrive before the presenter has a view; they are then ignored.
		if (RosterPresenter.getView(presenter) != null) {
			RosterPresenter.getView(presenter).setButtonEnabled(event.flag);
		}
	}

	@Override
	public void visit(EnumerationNode contactsSynced) {
		// Same rebuild as a full listing, but without the new-contact notification.
		RosterPresenter.getContacts(presenter).clear();
		for (int i = 0; i < contactsSynced.contacts.length; i++) {
			Contact contact = contactsSynced.contacts[i];
			RosterPresenter.getContacts(presenter).put(contact.getUserId(),
					contact);
		}
		RosterPresenter.refresh(presenter);
	}

}
