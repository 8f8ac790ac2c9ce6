package com.evralin.contacts;

/**
 * Contact event consisting of an user id
 */
public class UserIdNode extends ContactEvent {

    /**
     * User id
     */
    public final com.evralin.recipient.Msisdn userId;

    /**
     * Constructs an user id node
     *
     * @param userId the user id to carry along, stored as a copy
     */
    protected UserIdNode(com.evralin.recipient.Msisdn userId) {
        // Stores a copy, so later changes to the caller's id do not reach this node; a null id
        // fails here on the copy call.
        this.userId = (com.evralin.recipient.Msisdn) userId.copy();
    }

    /**
     * Accepts the provided visitor
     *
     * @param visitor
     *      visitor to accept
     */
    @Override
    public void accept(ContactEventVisitor visitor) { visitor.visit(this); }
}
