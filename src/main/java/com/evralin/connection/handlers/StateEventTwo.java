/*
 * Field-less StateEvent that double-dispatches to the StateEventTwo overload of StateVisitor.
 */
package com.evralin.connection.handlers;

public class StateEventTwo extends StateEvent {
    //~ Methods --------------------------------------------------------------------------------------------------

    /**
     * @see com.evralin.connection.handlers.StateEvent#accept(com.evralin.connection.handlers.StateVisitor)
     */
    @Override
    public void accept(StateVisitor visitor) {
        visitor.visit(this);
    }
}
