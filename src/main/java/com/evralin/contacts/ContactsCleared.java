package com.evralin.contacts;

/**
 * Event telling that the contact list has been cleared.
 */
public class ContactsCleared extends ContactEvent {

	/**
	 * Carries no data; only the event type is signalled.
	 */
	@Override
	public void accept(ContactEventVisitor visitor) {
		visitor.visit(this);
	}
}
