/*
 * When run, feeds ringingTimeout into the owning state machine's processSignal as a direct call.
 */
package com.evralin.call.state;

class RingingStateTask implements Runnable {

    private final CallStateMachine owner;

    RingingStateTask(final CallStateMachine owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.processSignal(CallEvents.ringingTimeout);
    }
}
