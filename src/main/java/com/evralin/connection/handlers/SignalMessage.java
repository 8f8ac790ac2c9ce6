/*
 * MessageBase event without fields, delivered to SimpleVisitor instead of through the
 * MessageVisitor overload.
 */
package com.evralin.connection.handlers;

import com.evralin.events.Event;

public class SignalMessage extends MessageBase {
    //~ Methods --------------------------------------------------------------------------------------------------

    /**
     * @see com.evralin.events.Event2#dispatch(com.evralin.events.Event)
     */
    @Override
    public void dispatch(Event event) {
        // MessageVisitor extends SimpleVisitor, so message visitors receive it here;
        // accept(MessageVisitor) below is empty.
        if (event instanceof SimpleVisitor) {
            accept((SimpleVisitor) event);
        }
    }

    public void accept(SimpleVisitor visitor) {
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
