/*
 * Payload-free request event that is not a BaseRequest. It routes itself to the
 * GenericRequestEvent overload of RequestVisitor.
 */
package com.evralin.connection.handlers;

import com.evralin.events.Event;
import com.evralin.events.Event2;

public class GenericRequestEvent extends Event2 {
    //~ Methods --------------------------------------------------------------------------------------------------

    /**
     * @see com.evralin.events.Event2#dispatch(com.evralin.events.Event)
     */
    @Override
    public void dispatch(Event event) {
        // Event objects that are not RequestVisitors are dropped silently.
        if (event instanceof RequestVisitor) {
            accept((RequestVisitor) event);
        }
    }

    public void accept(RequestVisitor visitor) {
        visitor.visit(this);
    }
}
