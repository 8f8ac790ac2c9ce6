package com.evralin.phonebook;

import com.evralin.utils.BaseList;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class EmailContactList extends BaseList {

	/*
	 * Hashtable< rawContactId, Vector<EmailContact> >
	 */
	private Hashtable emailsByRawId;

	public EmailContactList() {
		super(0L);
		emailsByRawId = new Hashtable();
	}
	
	/**
	 * Every address of a raw contact is kept in arrival order; duplicates are not merged.
	 */
	public void add(EmailContact email) {
		String rawContactId = email.getRawContactId();
		if (!emailsByRawId.containsKey(rawContactId)) {
			emailsByRawId.put(rawContactId, new Vector());
		}
		Vector emailVector = (Vector)emailsByRawId.get(rawContactId);
		emailVector.addElement(email);
	}
	
	public Enumeration getRawIds() {
		return emailsByRawId.keys();
	}
	

	/**
	 * Returns the live table, so changes to it change this list.
	 */
	public Hashtable getTable() {
		return emailsByRawId;
	}
}
