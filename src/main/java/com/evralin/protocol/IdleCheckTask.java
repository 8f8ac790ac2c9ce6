/*
 * Armed on a connection's idle timer, it closes nothing itself: run hands a CloseIfIdleTask to the
 * pool scheduler, where the connected check and disconnect take place. The static accessors let
 * that task read the stored handler and its owning connection.
 */
package com.evralin.protocol;

import com.evralin.network.ConnectionHandler;

class IdleCheckTask implements Runnable {

    private final ManagedConnection owner;
    private final ConnectionHandler connection;

    IdleCheckTask(ManagedConnection owner, ConnectionHandler connection) {
        this.owner = owner;
        this.connection = connection;
    }

    @Override
    public void run() {
        ManagedConnection.getPool(owner).getScheduler().submit(new CloseIfIdleTask(this));
    }

    static ConnectionHandler getConnection(IdleCheckTask owner) {
        return owner.connection;
    }

    static ManagedConnection getOwner(IdleCheckTask owner) {
        return owner.owner;
    }
}
