/*
 * Entry action of checkingSecondaryPassword. It sends the current user's address, a key the
 * session derives from the oldest queued token, and the user id type, and the server's answer
 * arrives later as a signal.
 */
package com.evralin.connection.handlers;

import com.evralin.contacts.InternalUserIdStore;
import com.evralin.security.CipherException;

class SendSecondaryPasswordTask implements Runnable {
    private final ConnectionManager owner;

    SendSecondaryPasswordTask(ConnectionManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            this.owner.protocol.checkSecondaryPassword(this.owner.getCurrentUser().getAddress(), ConnectionManager.getSession(this.owner).deriveKey((String) ConnectionManager.getPendingTokens(this.owner).elementAt(0)), InternalUserIdStore.getUserIdType(this.owner.getCurrentUser()));
        } catch (CipherException e) {
            e.printStackTrace();
        }

    }
}
