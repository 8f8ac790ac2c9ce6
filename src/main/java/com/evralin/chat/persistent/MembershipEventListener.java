/*
 * Listens for contact events but reacts to only one of them. When a contact is deleted, it asks
 * the ConversationManager to report failure for that contact. Every other ContactEventVisitor
 * method has an empty body, including those for added, removed, listed and cleared contacts and
 * the node types. Those events therefore change nothing in conversations.
 */
package com.evralin.chat.persistent;

import com.evralin.contacts.BooleanNode;
import com.evralin.contacts.BooleanValueNode;
import com.evralin.contacts.ContactAddedOrUpdated;
import com.evralin.contacts.ContactDeleted;
import com.evralin.contacts.ContactEventVisitor;
import com.evralin.contacts.ContactRemoved;
import com.evralin.contacts.ContactsCleared;
import com.evralin.contacts.ContactsListed;
import com.evralin.contacts.EmptyNode;
import com.evralin.contacts.EnumerationNode;
import com.evralin.contacts.FlagNode;
import com.evralin.contacts.PhonebookContactLinked;
import com.evralin.contacts.UserIdNode;
import com.evralin.events.BaseEventListener;
import com.evralin.events.EventSource2;

class MembershipEventListener extends BaseEventListener implements ContactEventVisitor {

    private final ConversationManager manager;

    public MembershipEventListener(final ConversationManager manager, final EventSource2 source) {
        super(source);

        this.manager = manager;
    }
    
    /**
     * Adding or updating a contact leaves existing conversations untouched.
     */
    @Override
    public void visit(final ContactAddedOrUpdated event) {
    }

    @Override
    public void visit(final ContactDeleted event) {
        // The manager's static notifyFailureOf takes the deleted contact; the separate
        // ContactRemoved event below triggers nothing.
        ConversationManager.notifyFailureOf(manager, event.contact);
    }

    @Override
    public void visit(final ContactRemoved event) {
    }

    @Override
    public void visit(final ContactsListed event) {
    }

    @Override
    public void visit(final UserIdNode event) {
    }

    @Override
    public void visit(final EmptyNode event) {
    }

    @Override
    public void visit(final PhonebookContactLinked event) {
    }

    @Override
    public void visit(final BooleanNode event) {
    }

    @Override
    public void visit(final BooleanValueNode event) {
    }

    @Override
    public void visit(final FlagNode event) {
    }

    @Override
    public void visit(final EnumerationNode event) {
    }

    /**
     * Clearing all contacts sends no failure notices, unlike deleting a single contact.
     */
    @Override
    public void visit(final ContactsCleared event) {
    }
}
