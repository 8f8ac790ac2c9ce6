package com.evralin.connection.handlers;

/**
 * Double-dispatch target for requests: each request's accept calls the matching overload. Adding a
 * request type needs a new method here, and every implementer must provide it.
 */
public interface RequestVisitor {
    //~ Methods --------------------------------------------------------------------------------------------------

    /**
     * Visits a StartProgressRequest.
     *
     * @param msg
     */
    void visit(StartProgressRequest msg);

    /**
     * Visits a StopProgressRequest.
     *
     * @param msg
     */
    void visit(StopProgressRequest msg);

    /**
     * Visits an AskUserForPasswordsRequest.
     *
     * @param msg
     */
    void visit(AskUserForPasswordsRequest msg);

    /**
     * Visits a DecisionDialogRequest.
     *
     * @param msg
     */
    void visit(DecisionDialogRequest msg);

    /**
     * Visits a MessageRequest.
     *
     * @param msg
     */
    void visit(MessageRequest msg);

    /**
     * Visits a GenericRequestEvent.
     *
     * @param msg
     */
    void visit(GenericRequestEvent msg);

    /**
     * Visits a TemporaryFeedbackRequest.
     *
     * @param msg
     */
    void visit(TemporaryFeedbackRequest msg);
}
