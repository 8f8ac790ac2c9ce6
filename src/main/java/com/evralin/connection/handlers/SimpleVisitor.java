package com.evralin.connection.handlers;

/**
 * Receiver for SignalMessage, reached through its dispatch.
 */
public interface SimpleVisitor {
    //~ Methods --------------------------------------------------------------------------------------------------

    /**
     * Visits a SignalMessage without flags or fields.
     *
     * @param message
     */
    void visit(SignalMessage message);
}
