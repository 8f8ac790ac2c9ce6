/*
 * Wraps the ApplicationContext for the screens. isEnabled combines a static offline flag with the
 * login state of the current credentials. reconnect wraps the current connection handler in a
 * ReconnectRequest and submits it to that handler's own event queue instead of calling it
 * directly.
 */
package com.evralin.commons.calls;

import com.evralin.connection.handlers.Credentials;
import com.evralin.engine2.ApplicationContext;
import com.evralin.network.ConnectionHandler;

/**
 * The server connection as the screens see it: whether it should be kept up, and a reconnect
 * when the app comes back to the foreground.
 */
public class ConnectionMonitor {

    private final ApplicationContext platform;

    public ConnectionMonitor(ApplicationContext platform) {
        this.platform = platform;
    }

    /**
     * False while the user keeps the app offline or nobody is logged in.
     */
    public boolean isEnabled() {
        Credentials credentials = platform.getCredentials();
        // Example: not offline and only remotely logged in gives true; persistently offline gives
        // false whatever the login state.
        return !Credentials.isPersistentlyOffline()
                && (credentials.isLocallyLoggedIn() || credentials.isRemotelyLoggedIn());
    }

    /**
     * ConnectionHandler.reconnect must run on the handler's own event queue, so it is queued there.
     */
    public void reconnect() {
        ConnectionHandler handler = platform.getNetwork().getConnection().getNetwork();
        handler.getEventQueue().submit(new ReconnectRequest(handler));
    }

    /**
     * Captures the handler when the request is submitted, so the reconnect runs on that handler
     * even if the context later returns another one.
     */
    static final class ReconnectRequest implements Runnable {
        private final ConnectionHandler handler;

        ReconnectRequest(ConnectionHandler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            handler.reconnect();
        }
    }
}
