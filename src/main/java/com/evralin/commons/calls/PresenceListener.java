/*
 * Forwards key-agreement results to the conversation manager. Success and failure events both take
 * the peer's address and refresh the two-party session with that peer, if one is tracked.
 * ConversationManager's constructor registers it on either the key-agreement manager or the state
 * handler.
 */
package com.evralin.commons.calls;

import com.evralin.keyagreement.KeyAgreementEventVisitor;
import com.evralin.keyagreement.KeyAgreementFailureEvent;
import com.evralin.keyagreement.KeyAgreementSuccessEvent;
import com.evralin.events.BaseEventListener;
import com.evralin.events.EventSource2;

class PresenceListener extends BaseEventListener implements KeyAgreementEventVisitor {
    private final ConversationManager manager;

    protected PresenceListener(ConversationManager manager, EventSource2 eventSource) {
        super(eventSource, false);
        this.manager = manager;
    }

    @Override
    public void onSuccess(KeyAgreementSuccessEvent event) {
        ConversationManager.updateSessionFor(manager, event.peerId.getAddress());
    }

    @Override
    public void onFailure(KeyAgreementFailureEvent event) {
        ConversationManager.updateSessionFor(manager, event.peerId.getAddress());
    }
}
