package com.evralin.connection.handlers;

/**
 * Adds the StateEvent overloads. Since it extends MessageVisitor, every implementer also handles
 * all message types.
 */
public interface StateVisitor extends MessageVisitor {
    //~ Methods --------------------------------------------------------------------------------------------------

    /**
     * Visits a StateEventOne.
     *
     * @param message
     */
    void visit(StateEventOne message);

    /**
     * Visits a StateEventTwo.
     *
     * @param message
     */
    void visit(StateEventTwo message);

    /**
     * Visits a StateEventThree.
     *
     * @param message
     */
    void visit(StateEventThree message);

    /**
     * Visits a CredentialsEvent.
     *
     * @param message
     */
    void visit(CredentialsEvent message);
}
