package com.evralin.connection.handlers;

import com.evralin.events.EventSender;

/**
 * Fires a new start or stop protocol event for a ProvisionInputHandler to receive.
 */
public final class ProtocolEventPoster extends EventSender {
    public void postProtocolStart() {
        fire(new ProtocolStartEvent());
    }

    public void postProtocolStop() {
        fire(new ProtocolStopEvent());
    }
}
