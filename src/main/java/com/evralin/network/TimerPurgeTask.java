/*
 * Calls purge on the state machine's wake-up Timer, which removes cancelled tasks from the timer's
 * queue.
 */
package com.evralin.network;

class TimerPurgeTask implements Runnable {
    private final ConnectionStateMachine manager;

    TimerPurgeTask(ConnectionStateMachine manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        ConnectionStateMachine.getWakeUpTimer(this.manager).purge();
    }
}
