/*
 * Base for protocol events: dispatch hands the event to handleProtocol only when the target is a
 * ProvisionInputHandler, and ignores any other target.
 */
package com.evralin.connection.handlers;

import com.evralin.events.Event;
import com.evralin.events.Event2;

public abstract class ProtocolEvent extends Event2 {
    public abstract void handleProtocol(ProvisionInputHandler provisionInputHandler);

    @Override
    public void dispatch(Event event) {
        if (event instanceof ProvisionInputHandler) {
            handleProtocol((ProvisionInputHandler) event);
        }
    }
}
