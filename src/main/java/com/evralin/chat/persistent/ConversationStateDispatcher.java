/*
 * Relays key-agreement events from a peer to chat conversations. For a request, success or failure
 * it asks the manager for every conversation that includes the peer's number. It then calls
 * notifyReceived, notifyRead or notifyTyping, respectively, on each one that is a ChatEntry.
 * Nothing happens until the manager has a local address. The three handlers differ only in which
 * notify method they call, so a change to the lookup or the type filter has to be made in all
 * three.
 */
package com.evralin.chat.persistent;

import com.evralin.keyagreement.KeyAgreementEventHandler;
import com.evralin.keyagreement.KeyAgreementFailureEvent;
import com.evralin.keyagreement.KeyAgreementSuccessEvent;
import com.evralin.keyagreement.KeyRequestEvent;
import com.evralin.events.BaseEventListener;
import com.evralin.events.EventSource2;
import com.evralin.recipient.Msisdn;

import java.util.Enumeration;
import java.util.Vector;

class ConversationStateDispatcher extends BaseEventListener implements KeyAgreementEventHandler {

    private final ConversationManager manager;

    protected ConversationStateDispatcher(final ConversationManager manager, final EventSource2 source) {
        super(source);

        this.manager = manager;
    }

    @Override
    public void onRequest(final KeyRequestEvent event) {
        final Msisdn localAddress = manager.getLocalAddress();

        // Without a local address the event is dropped, not queued for later.
        if (localAddress != null) {
            // Selection uses only the MSISDN inside the peer id, while the full peer id and
            // purpose are still passed to each matching entry.
            final Vector conversations = ConversationManager.conversationsWithParticipantOf(manager, event.peerId.getAddress().getMsisdn());
            final Enumeration entries = conversations.elements();

            while (entries.hasMoreElements()) {
                final Conversation entry = (Conversation) entries.nextElement();

                // Conversations of any other type are skipped silently.
                if (entry instanceof ChatEntry) {
                    ((ChatEntry) entry).notifyReceived(event.peerId, event.purpose);
                }
            }
        }
    }

    @Override
    public void onSuccess(final KeyAgreementSuccessEvent event) {
        final Msisdn localAddress = manager.getLocalAddress();

        if (localAddress != null) {
            // Same lookup as onRequest; if the manager returns no conversations, no entry is
            // notified.
            final Vector conversations = ConversationManager.conversationsWithParticipantOf(manager, event.peerId.getAddress().getMsisdn());
            final Enumeration entries = conversations.elements();

            while (entries.hasMoreElements()) {
                final Conversation entry = (Conversation) entries.nextElement();

                if (entry instanceof ChatEntry) {
                    ((ChatEntry) entry).notifyRead(event.peerId, event.purpose);
                }
            }
        }
    }

    @Override
    public void onFailure(final KeyAgreementFailureEvent event) {
        final Msisdn localAddress = manager.getLocalAddress();

        if (localAddress != null) {
            // Failure events reach entries through notifyTyping, not a failure-specific method.
            final Vector conversations = ConversationManager.conversationsWithParticipantOf(manager, event.peerId.getAddress().getMsisdn());
            final Enumeration entries = conversations.elements();

            while (entries.hasMoreElements()) {
                final Conversation entry = (Conversation) entries.nextElement();

                if (entry instanceof ChatEntry) {
                    ((ChatEntry) entry).notifyTyping(event.peerId, event.purpose);
                }
            }
        }
    }
}
