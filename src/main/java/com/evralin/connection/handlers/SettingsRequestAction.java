/*
 * Entry action of the settings-request phase; it sends the ping request through
 * ConnectingState.startSettingsRequest.
 */
package com.evralin.connection.handlers;

class SettingsRequestAction implements Runnable {
    private final ConnectingState connecting;
    
    SettingsRequestAction(ConnectingState parent) {
        connecting = parent;
    }

    @Override
    public void run() {
        ConnectingState.startSettingsRequest(connecting);
    }
}
