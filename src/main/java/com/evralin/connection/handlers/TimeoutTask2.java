/*
 * Shared timeout action. It logs a warning, then posts timeoutState, which every timed state maps
 * back to the initial state.
 */
package com.evralin.connection.handlers;

class TimeoutTask2 implements Runnable {
    private final ConnectionManager owner;

    TimeoutTask2(ConnectionManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ConnectionManager.getLogger().warn("Timeout while waiting for server reply");
        this.owner.stateMachine.processSignal(this.owner.timeoutState);
    }
}
