/*
 * Runs when the server accepts the secondary password. It logs in with the oldest token, the one
 * that was checked, then empties the token list, resets the flow type to 0 and fires
 * LogoutMessage.
 */
package com.evralin.connection.handlers;

class SaveSecondaryPasswordTask implements Runnable {
    private final ConnectionManager owner;

    SaveSecondaryPasswordTask(ConnectionManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The token is read before removeAllElements, so the list must hold at least one token
        // when this runs.
        ConnectionManager.getSession(this.owner).loginWithSecondaryPassword((String) ConnectionManager.getPendingTokens(this.owner).elementAt(0));
        ConnectionManager.getPendingTokens(this.owner).removeAllElements();
        Credentials.setProvisioningFlowType(0);
        this.owner.fire(new LogoutMessage());
    }
}
