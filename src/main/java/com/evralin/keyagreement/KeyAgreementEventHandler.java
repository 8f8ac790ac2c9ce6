package com.evralin.keyagreement;

/**
 * Interface for classes that wish to handle the results of key agreement protocol
 * runs.
 */
public interface KeyAgreementEventHandler extends KeyAgreementEventVisitor
{
    /**
     * Handles a key exchange request.
     * @param event The event to handle
     */
    void onRequest(final KeyRequestEvent event);
}
