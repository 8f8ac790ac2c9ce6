/*
 * Base for requests that carry a CommandListener next to the id and text held by BaseRequest. The
 * listener is fixed at construction and public.
 */
package com.evralin.connection.handlers;

import com.evralin.core.commands.CommandListener;

public abstract class ActivityRequest extends BaseRequest {
    //~ Instance variables ---------------------------------------------------------------------------------------

    public final CommandListener listener;

    //~ Constructors ---------------------------------------------------------------------------------------------

    /**
     * Creates a new ActivityRequest object.
     *
     * @param serviceId
     * @param group
     * @param listener
     */
    public ActivityRequest(int serviceId, String group, CommandListener listener) {
        super(serviceId, group);

        this.listener = listener;
    }

    //~ Methods --------------------------------------------------------------------------------------------------

    @Override
    public String toString() {
        // Returns the second constructor argument as BaseRequest stored it. Without an override,
        // that is the group text rather than a label for the class.
        return message;
    }
}
