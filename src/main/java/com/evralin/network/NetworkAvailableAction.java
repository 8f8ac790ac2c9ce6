/*
 * Entry action of WAITING_FOR_NETWORK_AVAILABLE that asks the handler whether the network is up.
 */
package com.evralin.network;

import com.evralin.network.packet.ErrorEvent;

class NetworkAvailableAction implements Runnable {

    private final ConnectionStateMachine machine;

    private final ConnectionHandler listener;

    NetworkAvailableAction(ConnectionStateMachine machine, ConnectionHandler listener) {
        this.machine = machine;
        this.listener = listener;
    }

    public void run() {
        if (listener.isNetworkAvailable()) {
            // Signals from inside the entry action, so the machine moves on with no outside input.
            machine.processSignal(ConnectionStateMachine.getNetworkAvailableEvent(machine));
        } else {
            // Otherwise it reports an error and releases the CPU lock, and the machine stays here
            // until onNetworkAvailable.
            listener.fire(new ErrorEvent(6));
            ConnectionStateMachine.getCpuLock(machine).release();
        }
    }

}
