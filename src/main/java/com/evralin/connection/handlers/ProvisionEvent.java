/*
 * Base of the provisioning events, implementing double dispatch. The generic dispatch forwards
 * only when the handler is a ProvisionVisitor and ignores any other handler. Each subclass then
 * calls its own visit overload.
 */
package com.evralin.connection.handlers;

import com.evralin.events.Event;
import com.evralin.events.Event2;

public abstract class ProvisionEvent extends Event2 {

    @Override
    public void dispatch(Event event) {
        if (event instanceof ProvisionVisitor) {
            ProvisionVisitor visitor = (ProvisionVisitor) event;
            dispatch(visitor);
        }
    }

    public abstract void dispatch(ProvisionVisitor visitor);
}
