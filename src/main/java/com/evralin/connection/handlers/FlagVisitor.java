package com.evralin.connection.handlers;

/**
 * Receiver for ConnectionMessage, reached through its dispatch.
 */
public interface FlagVisitor {
    //~ Methods --------------------------------------------------------------------------------------------------

    /**
     * Visits a ConnectionMessage flag.
     *
     * @param message
     */
    void visit(ConnectionMessage message);
}
