package com.evralin.phonebook;

import com.evralin.recipient.Msisdn;
import com.evralin.utils.BaseList;

import java.util.Enumeration;
import java.util.Hashtable;

public class PhonebookContacts extends BaseList {

	/*
	 * Hashtable<Msisdn, Hashtable<String, ContactRecord>>
	 */
	private Hashtable contactsByNumber;

	public PhonebookContacts() {
		super(0L);
		contactsByNumber = new Hashtable();
	}
	
	// the copies share the field tables of the original contacts
	public PhonebookContacts copy() {
		Hashtable fields;
		PhonebookContacts copy = new PhonebookContacts();
		
		for (Enumeration ms = contactsByNumber.elements(); ms.hasMoreElements(); ) {
			for (Enumeration e = ((Hashtable) ms.nextElement()).elements(); e.hasMoreElements(); ) {
				fields = ((PhoneContact) e.nextElement()).getFields();
				copy.add(PhoneContact.ofTable(fields));
			}
		}
		return copy;
	}

	public Hashtable pivotByRawId() {
		Msisdn number;
		String raw_id;
		// Result maps raw contact id to a table of Msisdn to contact, the inverse of
		// contactsByNumber.
		Hashtable raw_conts, numbers, conts = new Hashtable();
		for (Enumeration ms = contactsByNumber.keys(); ms.hasMoreElements(); ) {
			number = (Msisdn) ms.nextElement();
			raw_conts = getContactsFor(number);
			for (Enumeration f = raw_conts.keys(); f.hasMoreElements(); ) {
				raw_id = (String) f.nextElement();
				PhoneContact contact = (PhoneContact) raw_conts.get(raw_id);
				if (!conts.containsKey(raw_id)) {
					conts.put(raw_id, new Hashtable());
				}
				numbers = (Hashtable) conts.get(raw_id);
				numbers.put(number, contact);
			}
		}
		return conts;
	}

	
	public void add(PhoneContact contact) {
		Msisdn msisdn = contact.getNumber();
		if (!contactsByNumber.containsKey(msisdn)) {
			contactsByNumber.put(msisdn, new Hashtable());
		}
		Hashtable tbl = (Hashtable) contactsByNumber.get(msisdn);
		String rawContactId = contact.getRawContactId();
		// A second contact with the same number and raw id replaces the first.
		tbl.put(rawContactId, contact);
	}
	
	public Enumeration getNumbers() {
		return contactsByNumber.keys();
	}
	
	public Hashtable getContactsFor(Msisdn msisdn) {
		return (Hashtable) contactsByNumber.get(msisdn);
	}

	/*
	 * Adds a score to all contacts of the number; recent and longer
	 * calls give a higher score.
	 * @param msisdn
	 * @param days
	 * @param minutes
	 */
	public void addCallScore(Msisdn msisdn, int days, int minutes) {
		Hashtable contacts = getContactsFor(msisdn);
		if (contacts == null) return;
		// Recency gives 1 to 100 points; for example a call 3 days old lasting 5 minutes adds 97 +
		// 5 = 102, and anything 99 days or older gets 1 plus minutes.
		long delta = 100 - (Math.min(99, days));
		delta += minutes;
		for (Enumeration c = contacts.elements(); c.hasMoreElements(); ) {
			((PhoneContact) c.nextElement()).addScore((int) delta);
		}
	}
	
	public boolean hasNumber(Msisdn msisdn) {
		return getContactsFor(msisdn) != null;
	}
	
	public PhoneContact findContact(Msisdn msisdn, PhoneContact contact) {
		String rawId = null;
		Object result = null;
		Hashtable contacts = getContactsFor(msisdn);
		
		if (contacts != null) {
			if (contact != null)
				rawId = contact.getRawContactId();
			// Without a matching raw id, whichever contact the table enumerates first is returned,
			// so the choice is not fixed.
			if (rawId == null || !contacts.containsKey(rawId)) {
				result = contacts.elements().nextElement();
			} else {
				result = contacts.get(rawId);
			}
		}
		return (PhoneContact) result;
	}
	
	public PhoneContact getContact(Msisdn msisdn) {
		return findContact(msisdn, null);
	}
	
	public void removeNumber(Msisdn number) {
		contactsByNumber.remove(number);
	}
	
	public Hashtable firstContacts() {
		PhoneContact contact;
		Hashtable conts = new Hashtable();
		for (Enumeration ms = contactsByNumber.elements(); ms.hasMoreElements(); ) {
			// Every stored table holds at least one contact, since add creates it and puts into it
			// together.
			contact = (PhoneContact) ((Hashtable) ms.nextElement()).elements().nextElement();
			conts.put(contact.getNumber(), contact);
		}
		return conts;
	}
	
	public int getSize() {
		return contactsByNumber.size();
	}
}
