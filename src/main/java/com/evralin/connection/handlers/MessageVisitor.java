package com.evralin.connection.handlers;

/**
 * Combines the three single-message visitors, so an implementer also receives ServiceStateMessage,
 * ConnectionMessage and SignalMessage through their dispatch.
 */
public interface MessageVisitor extends TemporaryFeedbackVisitor, FlagVisitor, SimpleVisitor {
    //~ Methods --------------------------------------------------------------------------------------------------

    /**
     * Visits a StateEventFour.
     *
     * @param message
     */
    void visit(StateEventFour message);

    /**
     * Visits a DeviceMessage.
     *
     * @param message
     */
    void visit(DeviceMessage message);

    /**
     * Visits an AudioRouteMessage.
     *
     * @param message
     */
    void visit(AudioRouteMessage message);

    /**
     * Visits a PingMessage.
     *
     * @param message
     */
    void visit(PingMessage message);
}
