/*
 * When run, asks the owning state machine's call context to play the ringback tone;
 * StopRingbackTask undoes it.
 */
package com.evralin.call.state;

class PlayRingbackTask implements Runnable {

    private final CallStateMachine owner;

    PlayRingbackTask(final CallStateMachine owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        CallStateMachine.getCallContext(this.owner).playRingbackTone();
    }
}
