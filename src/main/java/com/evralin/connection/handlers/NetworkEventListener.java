/*
 * Turns connection status and error events from the network into signals on the owner's state
 * machine. Status events re-enable auto-logout when the connection is connecting or disconnected.
 * Error events are reported to the owner once, until the report flag is set again, and always
 * signal a failed connection.
 */
package com.evralin.connection.handlers;

import com.evralin.events.BaseEventListener;
import com.evralin.events.EventSource2;
import com.evralin.network.packet.ErrorEvent;
import com.evralin.network.packet.MessageVisitor;
import com.evralin.network.packet.RetryEvent;
import com.evralin.network.packet.ServiceStatusEvent;

class NetworkEventListener extends BaseEventListener implements MessageVisitor {
    private final Credentials owner;

    public NetworkEventListener(Credentials owner, EventSource2 eventSource) {
        super(eventSource, false);
        this.owner = owner;
    }

    @Override
    public void visit(RetryEvent event) {
        if (event.isConnected()) {
            this.owner.stateMachine.processSignal(Credentials.getNetworkConnectedEvent(this.owner));
        } else if (event.isConnecting()) {
            this.owner.setAutoLogoutDisabled(false);
            // Only code 4 while connecting counts as a lost connection; other codes only re-enable
            // auto-logout.
            if (event.code == 4) {
                this.owner.stateMachine.processSignal(this.owner.lostConnectionState);
            }
        } else if (event.isDisconnected()) {
            this.owner.setAutoLogoutDisabled(false);
        }
    }

    @Override
    public void visit(ErrorEvent event) {
        // The flag is cleared after one report, so repeated errors reach onNetworkEvent only once
        // until a connect event sets the flag to true again.
        if (Credentials.isReportNetworkError(this.owner)) {
            this.owner.onNetworkEvent(event);
            Credentials.setReportNetworkError(this.owner, false);
        }
        // connectFailedState is signalled for every error, whether reported or not.
        this.owner.stateMachine.processSignal(this.owner.connectFailedState);
    }

    @Override
    public void visit(ServiceStatusEvent event) {
    }
}
