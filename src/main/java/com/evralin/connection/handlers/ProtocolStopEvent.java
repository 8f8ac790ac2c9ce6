/*
 * Protocol event that a ProvisionInputHandler receives through its onRefresh method.
 */
package com.evralin.connection.handlers;

public final class ProtocolStopEvent extends ProtocolEvent {
    @Override
    public void handleProtocol(ProvisionInputHandler handler) {
        handler.onRefresh(this);
    }
}
