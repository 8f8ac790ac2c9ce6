package com.evralin.keyagreement;

import com.evralin.recipient.Recipient;

/**
 * Represents the outcome of a single key agreement protocol request.
 */
public class KeyRequestEvent extends KeyAgreementEvent
{
    /** Identifies the peer with whom the request is to take place. */
    public final Recipient peerId;
    
    /** 
     * Identifies the purpose of the exchange.
     */
    public final int purpose;
    
    /**
     * Creates an event representing a request outcome.
     * @param peerId Identifies the peer with whom the exchange takes place
     * @param purpose The purpose of the exchange
     */
    public KeyRequestEvent(final Recipient peerId, final int purpose) {
        this.peerId = peerId;
        this.purpose = purpose;
    }
    
    /**
      * {@inheritDoc}
      */
    @Override
    public void accept(final KeyAgreementEventHandler handler) {
        // The event hands itself to the handler's onRequest.
        handler.onRequest(this);
    }
}
