/*
 * Receives the loaded email index once requestLoad has registered this listener, stores the index
 * on the presenter and asks every registered contact listener to refresh.
 */
package com.evralin.commons.calls;

import com.evralin.contacts.PhonebookVisitor;
import com.evralin.phonebook.EmailContactList;

import java.util.Enumeration;

class PhonebookLoadListener implements PhonebookVisitor {

	private final RosterPresenter controller;

	PhonebookLoadListener(RosterPresenter controller) {
		this.controller = controller;
	}

	@Override
	public void visit(EmailContactList emailIndex) {
		// Clearing the flag first lets a later requestLoad register a new listener, for example
		// after resetIndex.
		controller.setLoadRequested(false);
		controller.setPhonebookIndex(emailIndex);
		for (final Enumeration i = controller.getContactListeners().elements(); i.hasMoreElements();) {
			Refreshable r = (Refreshable) i.nextElement();
			r.refresh();
		}
	}
}
