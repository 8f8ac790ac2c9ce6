/*
 * When run, feeds serverTimedOut into the owning state machine's processSignal as a direct call.
 */
package com.evralin.call.state;

class ServerTimedOutTask implements Runnable {

    private final CallStateMachine owner;

    ServerTimedOutTask(final CallStateMachine owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.processSignal(CallEvents.serverTimedOut);
    }
}
