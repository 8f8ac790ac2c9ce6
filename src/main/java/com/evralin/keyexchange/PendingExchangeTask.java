/*
 * Refresh job that KeyAgreementManager.start schedules. It walks the key pool's contacts through
 * the static accessor and hands each to dispatchExchange, which forwards it to the retry
 * scheduler's requestKey.
 */
package com.evralin.keyexchange;

import com.evralin.contacts.Contact;

import java.util.Enumeration;

/**
 * Dispatches key exchanges for all contacts of the key pool.
 */
class PendingExchangeTask implements Runnable {
	private final KeyAgreementManager manager;

	PendingExchangeTask(KeyAgreementManager storage) {
		manager = storage;
	}

	@Override
	public void run() {
		Enumeration contacts = KeyAgreementManager.getKeyPool(manager).getContacts().elements();

		while (contacts.hasMoreElements()) {
			Contact contact = (Contact) contacts.nextElement();
			manager.dispatchExchange(contact);
		}
	}
}
