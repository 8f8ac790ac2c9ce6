/*
 * Feeds cancelEvent into the inner machine on the application thread. During a connecting phase
 * this leads to failedPhase; outside those phases the signal has no transition.
 */
package com.evralin.connection.handlers;

class ReadyRunnable implements Runnable {
    private final ReadyCallback callback;
    
    ReadyRunnable(ReadyCallback parent) {
        callback = parent;
    }
    
    @Override
    public void run() {
        ConnectingState.getMachine(ConnectStarter.getConnecting(ReadyCallback.getStarter(callback))).processSignal(ConnectingState.getCancelEvent(ConnectStarter.getConnecting(ReadyCallback.getStarter(callback))));
    }
}
