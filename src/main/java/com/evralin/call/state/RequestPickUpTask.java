/*
 * When run, forwards a pick-up request to the owning state machine's call service and touches
 * nothing else.
 */
package com.evralin.call.state;

class RequestPickUpTask implements Runnable {

    private final CallStateMachine owner;

    RequestPickUpTask(final CallStateMachine owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        CallStateMachine.getCallService(this.owner).requestPickUp();
    }
}
