package com.evralin.connection.handlers;

/**
 * Receiver for ServiceStateMessage, which reaches it only through dispatch.
 */
public interface TemporaryFeedbackVisitor {
    //~ Methods --------------------------------------------------------------------------------------------------

    /**
     * Visits a service state message.
     *
     * @param message
     */
    void visit(ServiceStateMessage message);
}
