/*
 * Disconnects the stored handler when run. ManagedConnection.syncConnection submits it to the pool
 * scheduler rather than disconnecting inline.
 */
package com.evralin.protocol;

import com.evralin.network.ConnectionHandler;

class DisconnectTask implements Runnable {

    private final ManagedConnection owner;
    private final ConnectionHandler connection;

    DisconnectTask(ManagedConnection owner, ConnectionHandler connection) {
        this.owner = owner;
        this.connection = connection;
    }

    @Override
    public void run() {
        connection.disconnect();
    }
}
