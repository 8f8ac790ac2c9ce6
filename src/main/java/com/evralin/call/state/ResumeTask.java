/*
 * When run, records the owner's call service as the held call in the call context;
 * ClearHeldCallTask empties that slot again.
 */
package com.evralin.call.state;

class ResumeTask implements Runnable {

    private final CallStateMachine owner;

    ResumeTask(final CallStateMachine owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        CallStateMachine.getCallContext(this.owner).setHeldCall(CallStateMachine.getCallService(this.owner));
    }
}
