package com.evralin.contacts;

/**
 * Event notifying that a contact has been added or updated.
 */
public class ContactAddedOrUpdated extends ContactEvent {

	/** The contact that has been added. */
	public final Contact contact;	
	
	/**
	 * Creates a new ContactAddedOrUpdated event.
	 * @param contact	The contact that has been added.
	 */
	public ContactAddedOrUpdated(Contact contact) {
		// Stores a clone so later changes to the live contact do not alter the event.
		this.contact = (Contact) contact.clone();
	}
	
	@Override
	public void accept(ContactEventVisitor visitor) {
		visitor.visit(this);
	}
	
	public boolean equals(Object o) {
		// super.equals must already reject other types, since the cast here assumes o is a
		// ContactAddedOrUpdated.
		return super.equals(o) && contact.deepEquals(((ContactAddedOrUpdated) o).contact);
	}
	
	public String toString() {
		return "ContactAddedOrUpdated " + contact.toString();
	}
}
