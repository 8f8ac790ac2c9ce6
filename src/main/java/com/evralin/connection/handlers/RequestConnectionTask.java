/*
 * Reconnects the owner's connection when a token arrives, so waitConnection2 can later signal
 * connected.
 */
package com.evralin.connection.handlers;

class RequestConnectionTask implements Runnable {
    private final ConnectionManager owner;

    RequestConnectionTask(ConnectionManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.connection.reconnect();
    }
}
