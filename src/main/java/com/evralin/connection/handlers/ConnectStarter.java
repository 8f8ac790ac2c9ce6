/*
 * Entry action of the outer connecting state. It subscribes the version-status listener and, with
 * automatic retry, opens a status request the user can cancel. It then starts the inner machine
 * and either reports an existing link at once or asks the dispatcher to open a new one.
 */
package com.evralin.connection.handlers;

import com.evralin.engine2.ApplicationContext;
import com.evralin.strings.LocalizedStrings;

class ConnectStarter implements Runnable {
    private final ConnectingState connecting;
    private final boolean autoRetry;
    private final ApplicationContext settings;
    private final Credentials owner;
    
    ConnectStarter(ConnectingState parent, boolean autoRetry, ApplicationContext settings, Credentials who) {
        connecting = parent;
        this.autoRetry = autoRetry;
        this.settings = settings;
        owner = who;
    }
    
    @Override
    public void run() {
        // The listener added here is removed again by ExitAction, so it is attached only while the
        // outer state is active.
        ConnectingState.getClient(connecting).addStateListener(ConnectingState.getStateListener(connecting));
        
        // request status and let user cancel
        if (autoRetry) {
            // The returned id is kept so the exit action of the connecting phases can queue it
            // again. The ReadyCallback passed here turns the request's init callback into a cancel
            // signal.
            ConnectingState.setSettingsId(connecting, ConnectingState.getSettingsStore(connecting).requestStatus(LocalizedStrings.getConnectingToServer(), new ReadyCallback(this)));
        }
        
        // enter connecting state
        ConnectingState.getMachine(connecting).start();
        
        // If the network already reports a connection for the user-name value, the inner machine
        // moves straight from waiting to version checking, with no new connect call.
        if (ConnectingState.getNetwork(connecting).isConnectedTo(owner.getUserNameValue())) {
            ConnectingState.getMachine(connecting).processSignal(ConnectingState.getProtocolConnectedEvent(connecting));
        }
        else {
        // The credentials' user-name and user-identity values are passed as connectAsync's host
        // and port arguments.
        ConnectingState.getDispatcher(connecting).connectAsync(owner.getUserNameValue(), owner.getUserIdentityValue());
        }
    }
    
    static ConnectingState getConnecting( ConnectStarter starter )
    {
        return starter.connecting;
    }
    
    static ApplicationContext getSettings( ConnectStarter starter )
    {
        return starter.settings;
    }
}
