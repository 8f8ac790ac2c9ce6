package com.evralin.keyagreement;

import com.evralin.recipient.Recipient;

/**
 * Represents the event that a key agreement protocol run has failed.
 */
public class KeyAgreementFailureEvent extends KeyAgreementEvent
{
    /** Identifies the peer with whom the handshake has taken place. */
    public final Recipient peerId;
    
    /** 
     * Identifies the purpose of the key.
     */
    public final int purpose;
    
    /**
     * Creates an event representing a failure.
     * @param peerId Identifies the peer with whom the handshake takes place
     * @param purpose Identifies the purpose of the key
     */
    public KeyAgreementFailureEvent(final Recipient peerId, final int purpose) {
        // Failure events carry no cause. The reason is only logged by the caller.
        this.peerId = peerId;
        this.purpose = purpose;
    }
    
    /**
      * {@inheritDoc}
      */
    @Override
    public void accept(final KeyAgreementEventHandler handler) {
        // The event hands itself to the handler's onFailure.
        handler.onFailure(this);
    }
}
