/*
 * Exit action for the connecting phases that gives a still-pending status request back to the
 * settings store when automatic retry is on.
 */
package com.evralin.connection.handlers;

class CancelAction implements Runnable {
    private final ConnectingState connecting;
    private final boolean autoRetry;
    
    CancelAction(ConnectingState parent, boolean autoRetry) {
        connecting  = parent;
        this.autoRetry = autoRetry;
    }
    
    @Override
    public void run() {
        // A settings id of -1 means no status request is pending. Resetting it after queueing
        // keeps a later exit from queueing the same id a second time.
        if (autoRetry && ConnectingState.getSettingsId(connecting) != -1) {
            ConnectingState.getSettingsStore(connecting).queueSelection(ConnectingState.getSettingsId(connecting));
            ConnectingState.setSettingsId(connecting, -1);
        }
    }
}
