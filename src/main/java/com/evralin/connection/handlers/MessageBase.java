/*
 * StateEvent subtype whose events go to MessageVisitor instead of StateVisitor.
 */
package com.evralin.connection.handlers;

import com.evralin.events.Event;

public abstract class MessageBase extends StateEvent {
    //~ Methods --------------------------------------------------------------------------------------------------

    /**
     * @see com.evralin.events.Event2#dispatch(com.evralin.events.Event)
     */
    @Override
    public void dispatch(Event event) {
        // StateVisitor extends MessageVisitor, so a StateVisitor still reaches these events here,
        // but through accept(MessageVisitor). The StateVisitor overload below does nothing.
        if (event instanceof MessageVisitor) {
            accept((MessageVisitor) event);
        }
    }

    /**
     * Not visiting any state event.
     *
     * @param visitor
     */
    @Override
    public void accept(StateVisitor visitor) {
    }

    /**
     * Redeclared abstract so that each concrete message must pick its own visit overload.
     */
    @Override
    public abstract void accept(MessageVisitor visitor);
}
