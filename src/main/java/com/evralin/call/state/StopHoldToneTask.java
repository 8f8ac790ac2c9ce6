/*
 * When run, asks the owning machine's call context to stop the hold tone started by playStateTone.
 */
package com.evralin.call.state;

class StopHoldToneTask implements Runnable {

    private final CallStateMachine owner;

    StopHoldToneTask(final CallStateMachine owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        CallStateMachine.getCallContext(this.owner).stopHoldTone();
    }
}
