/*
 * Exit action of the outer connecting state; it detaches the version-status listener that
 * ConnectStarter attached on entry.
 */
package com.evralin.connection.handlers;

class ExitAction implements Runnable {
    private final ConnectingState connecting;
    
    ExitAction(ConnectingState parent) {
        connecting = parent;
    }
    
    @Override
    public void run() {
        ConnectingState.getClient(connecting).removeStateListener(ConnectingState.getStateListener(connecting));
    }
}
