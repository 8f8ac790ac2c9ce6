/*
 * Action on the socketDisconnects transition out of CONNECTING. It fires ErrorEvent(3) and changes
 * no machine state.
 */
package com.evralin.network;

import com.evralin.network.packet.ErrorEvent;

class ServerErrorAction implements Runnable {

    private final ConnectionStateMachine machine;

    private final ConnectionHandler listener;

    ServerErrorAction(ConnectionStateMachine machine, ConnectionHandler listener) {
        this.machine = machine;
        this.listener = listener;
    }

    public void run() {
        listener.fire(new ErrorEvent(3));
    }
}
