/*
 * Each method wraps its arguments in an event object and fires it through EventSender.
 * ConversationRequestHandler's visit methods act on these four event types.
 */
package com.evralin.chat.persistent;

import com.evralin.events.EventSender;
import com.evralin.recipient.ConversationId;
import com.evralin.recipient.Msisdn;
import com.evralin.utils.QnUuid;

public class ConversationCommands extends EventSender {

    /**
     * Posts a ParticipantListMessage, which the handler turns into openConversation with these
     * members.
     */
    public void openConversation(final Msisdn[] members) {
        fire(new ParticipantListMessage(members));
    }

    public void createConversation(final Msisdn[] members, final String groupName, final QnUuid uuid) {
        fire(new GroupSnapshotMessage(members, groupName, uuid));
    }

    public void deleteConversation(final ConversationId conversationId) {
        // The id travels as a ResourceEvent, which the request handler passes to
        // manager.sendRequest.
        fire(new ResourceEvent(conversationId));
    }

    public void addMember(final Msisdn msisdn) {
        // The handler marks the local user's two-party conversation with this number as pending.
        // If no such conversation exists, it records the number as a known contact.
        fire(new UserEvent(msisdn));
    }    
}
