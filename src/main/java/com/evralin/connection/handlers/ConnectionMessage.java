/*
 * MessageBase event carrying one boolean flag. Unlike most MessageBase events, it is delivered to
 * FlagVisitor rather than through the MessageVisitor overload.
 */
package com.evralin.connection.handlers;

import com.evralin.events.Event;

public class ConnectionMessage extends MessageBase {
    //~ Instance variables ---------------------------------------------------------------------------------------

    private boolean flag;

    //~ Constructors ---------------------------------------------------------------------------------------------

    /**
     * Creates a new ConnectionMessage object.
     */
    public ConnectionMessage() {
        // The no-argument form is the same as passing false.
        this.flag = false;
    }

    /**
     * Creates a new ConnectionMessage object.
     *
     * @param state
     */
    public ConnectionMessage(boolean state) {
        this.flag = state;
    }

    //~ Methods --------------------------------------------------------------------------------------------------

    public boolean isFlagged() {
        return flag;
    }

    /**
     * @see com.evralin.events.Event2#dispatch(com.evralin.events.Event)
     */
    @Override
    public void dispatch(Event event) {
        // Replaces the MessageBase routing so that any FlagVisitor gets the event. MessageVisitor
        // extends FlagVisitor, so a MessageVisitor is reached here too, while
        // accept(MessageVisitor) below does nothing.
        if (event instanceof FlagVisitor) {
            accept((FlagVisitor) event);
        }
    }

    public void accept(FlagVisitor visitor) {
        visitor.visit(this);
    }

    /**
     * Do nothing.
     *
     * @param visitor
     */
    @Override
    public void accept(MessageVisitor visitor) {
    }
}
