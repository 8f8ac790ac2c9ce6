/*
 * When run, feeds requestHangupUnsuccessfulCall into the owning state machine's processSignal as a
 * direct call.
 */
package com.evralin.call.state;

class IdleStateTask implements Runnable {

    private final CallStateMachine owner;

    IdleStateTask(final CallStateMachine owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.processSignal(CallEvents.requestHangupUnsuccessfulCall);
    }
}
