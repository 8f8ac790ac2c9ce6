/*
 * Root of the state events. It routes itself to StateVisitor and leaves accept(MessageVisitor)
 * empty for subclasses such as MessageBase to override.
 */
package com.evralin.connection.handlers;

import com.evralin.events.Event;
import com.evralin.events.Event2;

public abstract class StateEvent extends Event2 {
    //~ Methods --------------------------------------------------------------------------------------------------

    /**
     * @see com.evralin.events.Event2#dispatch(com.evralin.events.Event)
     */
    @Override
    public void dispatch(Event event) {
        // Event objects that are not StateVisitors are ignored.
        if (event instanceof StateVisitor) {
            accept((StateVisitor) event);
        }
    }

    /**
     * Does nothing.
     *
     * @param visitor
     */
    public void accept(MessageVisitor visitor) {
    }

    /**
     * Each concrete state event picks its StateVisitor overload here.
     */
    public abstract void accept(StateVisitor visitor);
}
