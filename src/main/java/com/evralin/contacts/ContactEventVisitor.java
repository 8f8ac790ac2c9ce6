/*
 * Double-dispatch target for contact events: each event's accept calls the overload matching its
 * own class, so implementers handle every type separately.
 */
package com.evralin.contacts;

public interface ContactEventVisitor {
	void visit(ContactAddedOrUpdated event);
	void visit(ContactRemoved event);
	void visit(ContactsListed event);
	void visit(ContactDeleted event);
	void visit(ContactsCleared event);
	void visit(PhonebookContactLinked event);
	void visit(UserIdNode event);
	void visit(FlagNode event);
	void visit(EnumerationNode event);
	void visit(BooleanNode event);
	void visit(BooleanValueNode event);
	void visit(EmptyNode event);
}
