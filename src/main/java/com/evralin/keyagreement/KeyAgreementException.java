package com.evralin.keyagreement;

/**
 * Represents an exception raised during the key agreement protocol.
 */
public class KeyAgreementException extends Exception
{
    /**
     * Codes 2, 3 and 4 are documented below. Other values are not produced by the code shown.
     */
    private final int error;
    
    /**
     * Creates an exception with the given type.
     * @param error Error type, one of:-
     *              2 - hash verification failed
     *              3 - key generation failed
     *              4 - state transition failed
     */
    public KeyAgreementException(final int error) {
        this.error = error;
    }
    
    /**
     * @return The type of this exception.
     */
    public int getError() {
        return error;
    }
}
