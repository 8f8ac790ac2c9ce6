/*
 * Action on the socket-drop transition from CONNECTED to WAITING_FOR_NEEDING_CONNECTION. It fires
 * RetryEvent(100, 4) and changes no machine state.
 */
package com.evralin.network;

import com.evralin.network.packet.RetryEvent;

class ConnectionLostAction implements Runnable {

    private final ConnectionStateMachine machine;

    private final ConnectionHandler listener;

    ConnectionLostAction(ConnectionStateMachine machine, ConnectionHandler listener) {
        this.machine = machine;
        this.listener = listener;
    }

    public void run() {
        listener.fire(new RetryEvent(100, 4));
    }
}
