/*
 * Action on the CONNECTED to DISCONNECTED transition for a user disconnect. It only fires
 * RetryEvent(300, 1), the same event WaitingDisconnectAction fires.
 */
package com.evralin.network;

import com.evralin.network.packet.RetryEvent;

class ConnectedDisconnectAction implements Runnable {

    private final ConnectionStateMachine machine;

    private final ConnectionHandler listener;

    ConnectedDisconnectAction(ConnectionStateMachine machine, ConnectionHandler listener) {
        this.machine = machine;
        this.listener = listener;
    }

    public void run() {
        listener.fire(new RetryEvent(300, 1));
    }
}
