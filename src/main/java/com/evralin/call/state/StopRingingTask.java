/*
 * When run, asks the owning machine's call context to stop ringing and clear its ringing call.
 */
package com.evralin.call.state;

class StopRingingTask implements Runnable {

    private final CallStateMachine owner;

    StopRingingTask(final CallStateMachine owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        CallStateMachine.getCallContext(this.owner).stopRinging();
    }
}
