/*
 * Contact event visitor that a contact stage registers while it waits on contact sync. The event
 * source is handed to BaseEventListener. Every visit method is empty except the one for
 * ContactRemoved, which tells the owning stage to complete. The stage makes a new listener each
 * time it starts and unregisters it when it completes.
 */
package com.evralin.startup;

import com.evralin.contacts.ContactAddedOrUpdated;
import com.evralin.contacts.ContactDeleted;
import com.evralin.contacts.ContactEventVisitor;
import com.evralin.contacts.ContactRemoved;
import com.evralin.contacts.ContactsCleared;
import com.evralin.contacts.ContactsListed;
import com.evralin.contacts.BooleanNode;
import com.evralin.contacts.BooleanValueNode;
import com.evralin.contacts.EmptyNode;
import com.evralin.contacts.EnumerationNode;
import com.evralin.contacts.FlagNode;
import com.evralin.contacts.PhonebookContactLinked;
import com.evralin.contacts.UserIdNode;
import com.evralin.events.BaseEventListener;
import com.evralin.events.EventSource2;

class ContactListener extends BaseEventListener implements ContactEventVisitor {

	private final ContactStage owner;
	
	protected ContactListener(ContactStage owner, EventSource2 dispatcher) {
		super(dispatcher);
		this.owner = owner;
	}

	public void visit(BooleanNode event) {
		
	}
	

	public void visit(ContactAddedOrUpdated event) {

	}

	public void visit(ContactDeleted event) {

	}

	/**
	 * Completing advances the sequencer and then unregisters this listener.
	 */
	public void visit(ContactRemoved event) {
		owner.completeContact();
	}

	public void visit(ContactsCleared event) {

	}

	public void visit(ContactsListed event) {

	}

	public void visit(EmptyNode event) {

	}

	public void visit(PhonebookContactLinked event) {

	}

	public void visit(UserIdNode event) {

	}

	public void visit(BooleanValueNode event) {

	}

	public void visit(FlagNode event) {

	}

	public void visit(EnumerationNode event) {

	}
	
}
