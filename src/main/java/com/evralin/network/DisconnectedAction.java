/*
 * Entry action of DISCONNECTED, the initial state. It zeroes the retry delay, notifies the
 * handler, and releases the CPU lock only after the handler has returned.
 */
package com.evralin.network;

class DisconnectedAction implements Runnable {

    private final ConnectionStateMachine machine;

    private final ConnectionHandler listener;

    DisconnectedAction(ConnectionStateMachine machine, ConnectionHandler listener) {
        this.machine = machine;
        this.listener = listener;
    }

    public void run() {
        ConnectionStateMachine.setRetryDelay(machine, 0);
        listener.onDisconnected();
        ConnectionStateMachine.getCpuLock(machine).release();
    }
}
