/*
 * Entry action of CONNECTED. It releases the CPU lock, stamps the connect time that
 * ConnectedExitAction later measures against, clears the retry delay and announces success.
 */
package com.evralin.network;

import com.evralin.network.packet.RetryEvent;

class ConnectedEntryAction implements Runnable {

    private final ConnectionStateMachine machine;

    private final ConnectionHandler listener;

    ConnectedEntryAction(ConnectionStateMachine machine, ConnectionHandler listener) {
        this.machine = machine;
        this.listener = listener;
    }

    public void run() {
        ConnectionStateMachine.getCpuLock(machine).release();
        ConnectionStateMachine.setConnectedAt(machine, System.currentTimeMillis());
        ConnectionStateMachine.setRetryDelay(machine, 0);
        listener.fire(new RetryEvent(200, 0));
        // Pings are scheduled only while auto-reconnect is on; ConnectedExitAction cancels them
        // when the state is left.
        if (ConnectionStateMachine.isAutoReconnect(machine)) {
            listener.schedulePing();
        }
    }
}
