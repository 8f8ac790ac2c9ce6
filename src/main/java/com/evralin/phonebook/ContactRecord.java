package com.evralin.phonebook;

import com.evralin.recipient.Msisdn;

import java.util.Enumeration;
import java.util.Hashtable;

public abstract class ContactRecord {
	protected Hashtable fields;
	
	public ContactRecord(String rawContactId) {
		fields = new Hashtable();
		// A null id leaves "raw_contact_id" unset, and getRawContactId then returns null.
		if (rawContactId != null) {
			put("raw_contact_id", rawContactId);
		}
	}
	
	public String getRawContactId() {
		return get2("raw_contact_id");
	}
	
	public void setMsisdn(String number) {
		put("msisdn", number);
	}
	
	public Msisdn getNumber() {
		return Msisdn.fromNullable(get2("msisdn"));
	}
	
	public void setName(String name) {
		put("name", name);
	}
	
	public String getName() {
		return get2("name");
	}
	
	public void put(String field, String value) {
		fields.put(field, value);
	}
	
	public String get2(String field) {
		return (String) fields.get(field);
	}
	
	@Override
	public String toString() {
		Enumeration keys = fields.keys();
		String field, value, result = "";
		while (keys.hasMoreElements()) {
			field = (String) keys.nextElement();
			value = (String) fields.get(field);
			result += "[" + field + "]=[" + value + "] ";
		}
		return result;
	}
	
	/**
	 * Does simple (string based) comparison of keys and values.
	 * Non recursive, invokes equals() on values so can be used to compare
	 * different implementation instances
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null) return false;
		if (!(o instanceof ContactRecord)) return false;
		ContactRecord old = (ContactRecord) o;
		// Equal size plus every key here matching in the other record means both hold the same key
		// set.
		if (old.getFields().size() != fields.size()) return false;

		for (Enumeration e = fields.keys(); e.hasMoreElements(); ) {
			String key = (String) e.nextElement();
			String value = (String) fields.get(key);
			if (!old.getFields().containsKey(key)) return false;
			String old_value = (String) old.getFields().get(key);
			// A null value cannot be stored in a Hashtable, so value is never null here; a missing
			// old_value makes equals return false.
			if (!value.equals(old_value)) return false;
		}
		return true;
	}
	
	/**
	 * The table is the record's own, not a copy; copy and ofTable rely on this sharing.
	 */
	public Hashtable getFields() {
		return fields;
	}
}
