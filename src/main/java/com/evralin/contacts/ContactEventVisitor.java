package com.evralin.contacts;

/**
 * Double-dispatch target: one visit overload per contact event type, so every new event class
 * needs a method here.
 */
public interface ContactEventVisitor {
	void visit(ContactAddedOrUpdated event);
	void visit(ContactRemoved event);
	void visit(ContactsListed event);
	void visit(ContactDeleted event);
	void visit(ContactsCleared event);
	void visit(PhonebookContactLinked event);
	void visit(ContactPresenceChanged event);
	void visit(ContactAvatarChanged event);
	void visit(ContactsSynchronized event);
	void visit(ContactBlocked event);
	void visit(ContactSuggestionsChanged event);
	void visit(ContactLastSeenChanged event);
}
