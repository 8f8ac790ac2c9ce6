package com.evralin.phonebook;

public class EmailContact extends ContactRecord {
	public EmailContact(String id) {
		super(id);
	}
	
	/**
	 * The key "email" goes in the shared field table, so it takes part in equals and toString.
	 */
	public void setEmail(String email) {
		put("email", email);
	}
	
	public String getEmail() {
		return get2("email");
	}
}
