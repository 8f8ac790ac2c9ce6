/*
 * When run, feeds serverTimedOut into the owning machine's processSignal, exactly as
 * ServerTimedOutAgainTask does.
 */
package com.evralin.call.state;

class ServerTimedOutRetryTask implements Runnable {

    private final CallStateMachine owner;

    ServerTimedOutRetryTask(final CallStateMachine owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.processSignal(CallEvents.serverTimedOut);
    }
}
