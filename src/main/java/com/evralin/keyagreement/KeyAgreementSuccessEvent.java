package com.evralin.keyagreement;

import com.evralin.recipient.Recipient;

/**
 * Represents the event that a key agreement protocol run has succeeded.
 */
public class KeyAgreementSuccessEvent extends KeyAgreementEvent
{
    /** Identifies the peer with whom the handshake has taken place. */
    public final Recipient peerId;

    /** 
     * Identifies the purpose of the key.
     */
    public final int purpose;
    
    /** The sraps passed along with the agreed key, if any. */
    public final String message;
    
    /**
     * Creates an event representing a success outcome.
     * @param peerId Identifies the peer with whom the handshake has taken place
     * @param purpose Identifies the purpose of the key
     * @param message The sraps passed along with the agreed key, 
     * or null if not applicable
     */
    public KeyAgreementSuccessEvent(final Recipient peerId, final int purpose, final String message) {
        this.peerId = peerId;
        this.purpose = purpose;
        this.message = message;
    }

    /**
      * {@inheritDoc}
      */
    @Override
    public void accept(final KeyAgreementEventHandler h) {
        // The event hands itself to the handler's onSuccess. The receiver reads peerId, purpose
        // and message directly from the public fields.
        h.onSuccess(this);
    }
}
