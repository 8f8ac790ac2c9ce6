/*
 * When run, feeds serverTimedOut into the owning machine's processSignal, exactly as
 * ServerTimedOutTask does.
 */
package com.evralin.call.state;

class ServerTimedOutAgainTask implements Runnable {

    private final CallStateMachine owner;

    ServerTimedOutAgainTask(final CallStateMachine owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.processSignal(CallEvents.serverTimedOut);
    }
}
