/*
 * Creates phonebook managers through a class that is resolved by name and cached, and gives them
 * shared number helpers. create sets up the static PhoneNumberUtilities on first use. It then
 * stores the uri, the callback and the uri's region code on the new instance. lookupNumberDetails
 * and formatNumber use that region as the default for numbers written without a country code.
 */
package com.evralin.phonebook;

import com.evralin.c.AudioProcessor;
import com.evralin.c.ComponentFactory;
import com.evralin.selection.ItemList;

import java.util.Hashtable;

public abstract class PhonebookManager implements AudioProcessor {

	static Class phonebookClass;
	protected boolean active = true;
	protected static PhoneNumberUtilities utilities;
	protected String phoneNumber;
	/**
	 * Holds the region code from getRegionCode, not a number; it is null if the uri did not parse,
	 * and then only plus-prefixed numbers parse later.
	 */
	protected String normalizedNumber;

	public static PhonebookManager create(String uri, ItemList callback) {
		if (utilities == null) {
			utilities = PhoneNumberUtilities.getInstance();
		}
		Class c;
		if (phonebookClass == null) {
			c = classForName("com.evralin.phonebook.PhonebookManager");
			phonebookClass = c;
		}
		else {
			c = phonebookClass;
		}
		PhonebookManager phonebookManager =  (PhonebookManager) ComponentFactory.createInstance(c);
		phonebookManager.phoneNumber = uri;
		phonebookManager.setCallback(callback);
		phonebookManager.normalizedNumber = utilities.getRegionCode(uri);
		return phonebookManager;
	}

	static Class classForName(String name) {
		try {
			return Class.forName(name);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	public static String getSourceName() {
		Class c;
		if (phonebookClass == null) {
			c = classForName("com.evralin.phonebook.PhonebookManager");
			phonebookClass = c;
		}
		else {
			c = phonebookClass;
		}
		// A fresh instance is made only to read its source name; this path does not set up
		// utilities.
		PhonebookManager phonebookManager =  (PhonebookManager) ComponentFactory.createInstance(c);
		return phonebookManager.loadSourceName();
	}

	public abstract PhonebookContacts getContactSource();

	public abstract void refresh();

	public abstract void reset();

	protected abstract String loadSourceName();

	public abstract void setCallback(ItemList callback);

	public abstract void addContact(PhoneContact phoneContact);

	public abstract void removeContact(PhoneContact phoneContact);

	public abstract EmailContactList getCallHistory();

	public boolean isActive() {
		return active;
	}

	public Hashtable lookupNumberDetails(String number){
		return  utilities.parseNumberDetails(normalizedNumber, number);
	}

	public String formatNumber(String phoneNumberString) {
		return utilities.formatToE164(normalizedNumber, phoneNumberString);
	}

	/**
	 * Returns the value unchanged; subclasses can override it to alter the number.
	 */
	public String adjustNumber(PhoneContact phoneContact, String numberValue) {
		return numberValue;
	}
}
