package com.evralin.contacts;

/**
 * Contact event carrying no data
 */
public class EmptyNode extends ContactEvent {

    /**
     * Accepts the provided visitor
     *
     * @param visitor
     *      visitor to accept
     */
    @Override
    public void accept(ContactEventVisitor visitor) { visitor.visit(this); }
}
