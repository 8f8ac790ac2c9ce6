/*
 * Request that stops a progress indicator. It carries only a service id and no listener.
 */
package com.evralin.connection.handlers;

public class StopProgressRequest extends BaseRequest {
    //~ Constructors ---------------------------------------------------------------------------------------------

    /**
     * Creates a new StopProgressRequest object.
     *
     * @param serviceId
     */
    public StopProgressRequest(int serviceId) {
        // The message is null, and toString returns fixed text without reading it.
        super(serviceId, null);
    }

    //~ Methods --------------------------------------------------------------------------------------------------

    @Override
    public void accept(RequestVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public String toString() {
        return "Stop progress";
    }
}
