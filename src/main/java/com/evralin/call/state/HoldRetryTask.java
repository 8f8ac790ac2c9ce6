/*
 * When run, asks the owning state machine's call context to stop its busy tone, and nothing else.
 */
package com.evralin.call.state;

class HoldRetryTask implements Runnable {

    private final CallStateMachine owner;

    HoldRetryTask(final CallStateMachine owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        CallStateMachine.getCallContext(this.owner).stopBusyTone();
    }
}
