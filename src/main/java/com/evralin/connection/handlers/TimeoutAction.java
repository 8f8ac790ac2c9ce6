/*
 * Timeout handler shared by the version phase and the settings phase. It logs a warning, drops the
 * network connection and queues a failure text for the user.
 */
package com.evralin.connection.handlers;

import com.evralin.strings.LocalizedStrings;

class TimeoutAction implements Runnable {
    private final ConnectingState connecting;
    
    TimeoutAction(ConnectingState parent) {
        connecting = parent;
    }

    @Override
    public void run() {
        ConnectingState.getLog().warn("Timeout while waiting for server reply");
        ConnectingState.getNetwork(connecting).dropConnection();
        ConnectingState.getSettingsStore(connecting).queueText(LocalizedStrings.getConnectionToServerFailed());
    }
}
