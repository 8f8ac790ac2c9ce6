/*
 * On run, stops every timer on the owner's call service first, then passes that service to the
 * context's exitCall.
 */
package com.evralin.call.state;

class StopTimersTask implements Runnable {

    private final CallStateMachine owner;

    StopTimersTask(final CallStateMachine owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        CallStateMachine.getCallService(this.owner).stopAllTimers();
        CallStateMachine.getCallContext(this.owner).exitCall(CallStateMachine.getCallService(this.owner));
    }
}
