/*
 * Applies request events to a ConversationManager. Each visit method unpacks one event type and
 * calls the matching manager operation, so no state is kept here beyond the manager reference.
 */
package com.evralin.chat.persistent;

import com.evralin.events.BaseEventListener;
import com.evralin.events.EventSource2;
import com.evralin.recipient.Contact;
import com.evralin.recipient.Msisdn;

import java.util.Date;

class ConversationRequestHandler extends BaseEventListener implements SecondaryEventVisitor {

    private final ConversationManager manager;

    public ConversationRequestHandler(final ConversationManager manager, final EventSource2 source) {
        super(source);

        this.manager = manager;
    }

    @Override
    public void visit(final ParticipantListMessage event) {
        manager.openConversation(event.participants);
    }

    @Override
    public void visit(final GroupSnapshotMessage event) {
        // The local user becomes the group's creator contact, named with the group title and dated
        // with the current time, matching how ServerMessageHandler builds creator contacts from
        // server data.
        final Contact participant = new Contact(event.title, manager.getLocalAddress(), null, new Date(), true);

        manager.startConversation(event.participants, null, participant, event.uuid);
    }

    @Override
    public void visit(final ResourceEvent event) {
        manager.sendRequest(event.resource);
    }

    @Override
    public void visit(final UserEvent event) {
        // Looks up the two-party conversation between the local user and this number.
        Conversation conversation = manager.findConversation(new Msisdn[] { manager.getLocalAddress(), event.user });
        if (conversation != null) {
            conversation.getEventMonitor().markPending();
        } else {
            // With no such conversation, the number goes into the manager's known-contact
            // collection instead.
            ConversationManager.getKnownContacts(manager).add(event.user);
        }
    }
}
