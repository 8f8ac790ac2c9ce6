/*
 * Root of the request events. It holds a kind, a message and a mutable priority, and routes itself
 * to a RequestVisitor through the subclass's accept.
 */
package com.evralin.connection.handlers;

import com.evralin.events.Event;
import com.evralin.events.Event2;

public abstract class BaseRequest extends Event2 {
    /**
     * Starts at 50 for every request. It is public and not final, so callers may change it after
     * construction.
     */
    public int priority = 50;

    //~ Instance variables ---------------------------------------------------------------------------------------

    public final int kind;
    public final String message;

    //~ Constructors ---------------------------------------------------------------------------------------------

    /**
     * Creates a new BaseRequest object.
     *
     * @param kind
     * @param message
     */
    public BaseRequest(int kind, String message) {
        super();

        this.kind = kind;
        this.message = message;
    }

    //~ Methods --------------------------------------------------------------------------------------------------

    /**
     * @see com.evralin.events.Event2#dispatch(com.evralin.events.Event)
     */
    @Override
    public void dispatch(Event event) {
        // Event objects that are not RequestVisitors are ignored without error.
        if (event instanceof RequestVisitor) {
            accept((RequestVisitor) event);
        }
    }

    abstract public void accept(RequestVisitor visitor);
}
