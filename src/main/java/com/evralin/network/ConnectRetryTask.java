/*
 * Runnable that fires a RetryEvent(100, 1) on the ConnectionHandler it was built with, each time
 * it is run.
 */
package com.evralin.network;

import com.evralin.network.packet.RetryEvent;

class ConnectRetryTask implements Runnable {
    private final ConnectionHandler handler;
    private final ConnectionStateMachine manager;

    ConnectRetryTask(ConnectionStateMachine manager, ConnectionHandler handler) {
        this.manager = manager;
        this.handler = handler;
    }

    @Override
    public void run() {
        this.handler.fire(new RetryEvent(100, 1));
    }
}
