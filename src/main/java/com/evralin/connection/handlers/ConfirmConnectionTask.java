/*
 * Sets the owner's resetRequested flag and then reconnects, so that the registration request that
 * follows carries the flag.
 */
package com.evralin.connection.handlers;

class ConfirmConnectionTask implements Runnable {
    private final ConnectionManager owner;

    ConfirmConnectionTask(ConnectionManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.resetRequested = true;
        this.owner.connection.reconnect();
    }
}
