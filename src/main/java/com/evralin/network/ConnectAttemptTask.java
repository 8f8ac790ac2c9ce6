/*
 * Feeds the retry-triggered event of the owning ReconnectScheduler's state machine back into that
 * same state machine.
 */
package com.evralin.network;

class ConnectAttemptTask implements Runnable {
    private final ReconnectScheduler owner;

    ConnectAttemptTask(ReconnectScheduler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ReconnectScheduler.getManager(this.owner).processSignal(ConnectionStateMachine.getRetryTriggeredEvent(ReconnectScheduler.getManager(this.owner)));
    }
}
