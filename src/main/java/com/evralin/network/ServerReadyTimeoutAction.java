/*
 * Runs when WAITING_FOR_SERVER_READY times out. It drops the connection first, then signals
 * socketDisconnects, taking the same path as a real socket drop.
 */
package com.evralin.network;

class ServerReadyTimeoutAction implements Runnable {

    private final ConnectionStateMachine machine;

    private final ConnectionHandler listener;

    ServerReadyTimeoutAction(ConnectionStateMachine machine, ConnectionHandler listener) {
        this.machine = machine;
        this.listener = listener;
    }

    public void run() {
        listener.dropConnection();
        machine.processSignal(ConnectionStateMachine.getSocketDisconnectsEvent(machine));
    }

}
