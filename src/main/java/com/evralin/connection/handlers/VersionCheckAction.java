/*
 * Entry action of the version phase. While the credentials report auto logout enabled, it sends
 * the handshake and calls setAutoLogoutDisabled(true). Otherwise it signals okVersion at once,
 * which moves the machine to the settings request.
 */
package com.evralin.connection.handlers;

class VersionCheckAction implements Runnable {
    private final ConnectingState connecting;
    private final Credentials owner;
    
    VersionCheckAction(ConnectingState parent, Credentials who) {
        connecting = parent;
        owner      = who;
    }

    @Override
    public void run() {
        if (owner.isAutoLogoutEnabled()) {
            ConnectingState.startHandshake(connecting);
            owner.setAutoLogoutDisabled(true);
        }
        else {
        ConnectingState.getMachine(connecting).processSignal(ConnectingState.getOkVersionEvent(connecting));
        }
    }
}
