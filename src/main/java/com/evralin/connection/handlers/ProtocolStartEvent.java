/*
 * Protocol event that a ProvisionInputHandler receives through its onSubmit method.
 */
package com.evralin.connection.handlers;

public final class ProtocolStartEvent extends ProtocolEvent {
    @Override
    public void handleProtocol(ProvisionInputHandler handler) {
        handler.onSubmit(this);
    }
}
