/*
 * Signals a contact removal without carrying any contact data, and dispatches to the matching
 * visitor overload.
 */
package com.evralin.contacts;

/**
 * Contact removed event.
 */
public class ContactRemoved extends ContactEvent {

	@Override
	public void accept(ContactEventVisitor visitor) {
		visitor.visit(this);
	}
}
