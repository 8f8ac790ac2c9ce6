/*
 * Runnable bound to one CallStateMachine that clears the held-call slot in that machine's call
 * context.
 */
package com.evralin.call.state;

class ClearHeldCallTask implements Runnable {

    private final CallStateMachine owner;

    ClearHeldCallTask(final CallStateMachine owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        CallStateMachine.getCallContext(this.owner).clearHeldCall();
    }
}
