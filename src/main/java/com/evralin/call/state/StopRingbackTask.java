/*
 * When run, asks the owning machine's call context to stop the ringback tone that PlayRingbackTask
 * started.
 */
package com.evralin.call.state;

class StopRingbackTask implements Runnable {

    private final CallStateMachine owner;

    StopRingbackTask(final CallStateMachine owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        CallStateMachine.getCallContext(this.owner).stopRingbackTone();
    }
}
