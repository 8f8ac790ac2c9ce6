/*
 * Runnable that fires a RetryEvent(300, 1) on its ConnectionHandler each time it runs, where
 * ConnectRetryTask fires one with 100.
 */
package com.evralin.network;

import com.evralin.network.packet.RetryEvent;

class TimeoutNotifyTask implements Runnable {
    private final ConnectionHandler handler;
    private final ConnectionStateMachine manager;

    TimeoutNotifyTask(ConnectionStateMachine manager, ConnectionHandler handler) {
        this.manager = manager;
        this.handler = handler;
    }

    @Override
    public void run() {
        this.handler.fire(new RetryEvent(300, 1));
    }
}
