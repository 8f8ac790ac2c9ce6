package com.evralin.keyagreement;

/**
 * Interface for classes that wish to visit the results of key agreement 
 * protocol attempts.
 */
public interface KeyAgreementEventVisitor
{
    /**
     * Handles the fact that a key has been agreed.
     * @param event The event to handle
     */
    void onSuccess(final KeyAgreementSuccessEvent event);
    
    /**
     * Handles a failed key agreement.
     * @param event The event to handle
     */
    void onFailure(final KeyAgreementFailureEvent event);
}
