/*
 * Runnable bound to one CallStateMachine that tells the machine's call context to end its active
 * call.
 */
package com.evralin.call.state;

class EndActiveCallTask implements Runnable {

    private final CallStateMachine owner;

    EndActiveCallTask(final CallStateMachine owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        CallStateMachine.getCallContext(this.owner).endActiveCall();
    }
}
