package com.evralin.contacts;

/**
 * Event telling that a contact has been deleted.
 */
public class ContactDeleted extends ContactEvent {
	
	public final Contact contact;

	public ContactDeleted(Contact p) {
		// Cloned so the deleted contact's state is kept as it was at deletion.
		this.contact = (Contact) p.clone();		
	}
	
	@Override
	public void accept(ContactEventVisitor visitor) {
		visitor.visit(this);
	}
}
