package com.evralin.contacts;

/**
 * Contact event consisting of a boolean flag
 */
public class FlagNode extends ContactEvent {

    /**
     * The boolean value
     */
    public final boolean flag;

    /**
     * Creates a new flag node
     *
     * @param flag
     *      flag value
     */
    public FlagNode(boolean flag) { this.flag = flag; }

    /**
     * Accepts the provided visitor
     *
     * @param visitor
     *      visitor to accept
     */
    @Override
    public void accept(ContactEventVisitor visitor) { visitor.visit(this); }
}
