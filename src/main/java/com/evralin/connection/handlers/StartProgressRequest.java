/*
 * Activity request that asks for a progress indicator with the given text and listener. It adds no
 * state of its own.
 */
package com.evralin.connection.handlers;

import com.evralin.core.commands.CommandListener;

public class StartProgressRequest extends ActivityRequest {
    //~ Constructors ---------------------------------------------------------------------------------------------

    /**
     * Creates a new StartProgressRequest object.
     *
     * @param serviceId
     * @param message
     * @param listener
     */
    public StartProgressRequest(int serviceId, String message, CommandListener listener) {
        // The text goes into BaseRequest.message, which toString reads.
        super(serviceId, message, listener);
    }

    //~ Methods --------------------------------------------------------------------------------------------------

    /**
     * @see com.evralin.connection.handlers.BaseRequest#accept(com.evralin.connection.handlers.RequestVisitor)
     */
    @Override
    public void accept(RequestVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public String toString() {
        // Text Connecting prints as "StartProgressIndicator Connecting", and a null text prints as
        // "StartProgressIndicator null".
        return new StringBuffer().append("StartProgressIndicator ").append(message).toString();
    }
}
