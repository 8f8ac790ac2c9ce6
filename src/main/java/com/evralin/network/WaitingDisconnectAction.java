/*
 * Action on the user-disconnect transition from WAITING_FOR_CONNECTION to DISCONNECTED. It only
 * fires RetryEvent(300, 1).
 */
package com.evralin.network;

import com.evralin.network.packet.RetryEvent;

class WaitingDisconnectAction implements Runnable {

    private final ConnectionStateMachine machine;

    private final ConnectionHandler listener;

    WaitingDisconnectAction(ConnectionStateMachine machine, ConnectionHandler listener) {
        this.machine = machine;
        this.listener = listener;
    }

    public void run() {
        listener.fire(new RetryEvent(300, 1));
    }
}
