/*
 * Wraps one pooled ConnectionHandler for a host and port. It delivers the packets that the
 * inherited send methods build to that handler and re-fires decoded messages as events to its own
 * listeners. attach and detach adjust a user count and call syncConnection, which either connects
 * and arms an idle check or cancels the timer and queues a disconnect, depending on that count and
 * the pool's paused flag.
 */
package com.evralin.protocol;

import com.evralin.pool.ConnectionPool;
import com.evralin.network.ConnectionHandler;
import com.evralin.network.packet.ConnectionRequest;
import com.evralin.utils.QnUuid;
import com.evralin.utils.RestartableTimer;

public class ManagedConnection extends ProtocolHandler implements ConnectionRequest {

    private final ConnectionHandler connection;
    private final String hostname;
    private final String port;
    /**
     * Nothing bounds it below: more detaches than attaches make it negative, which still takes the
     * disconnect branch.
     */
    private int refCount = 0;

    private ConnectionPool pool;
    private RestartableTimer idleTimer;

    public ManagedConnection(ConnectionHandler connection, String hostname, String port, ConnectionPool pool) {
        this.connection = connection;
        this.hostname = hostname;
        this.port = port;
        this.pool = pool;

        // The idle delay is the pool's connect timeout, 60 000 ms as the pool sets it.
        this.idleTimer = new RestartableTimer(pool.getConnectTimeout());
    }

    @Override
    protected void onRawPacket(byte[] packet, int type, QnUuid sender) {
        // The idle timer is reset on every outgoing packet, so send activity keeps the idle check
        // from running.
        idleTimer.reset();
        connection.deliverMessage(packet, 3, sender);
    }

    @Override
    protected void onMessage(Message message) {
        fire(message);
    }

    @Override
    public void reset() {
    }

    @Override
    public void messageFailed(QnUuid messageId) {
    }

    @Override
    public void messageTransmitted(QnUuid messageId) {
    }

    @Override
    public ConnectionHandler getNetwork() {
        return connection;
    }

    public void attach() {
        refCount++;
        syncConnection();
    }

    public void detach() {
        refCount--;
        syncConnection();
    }

    public void syncConnection() {
        ConnectionHandler connection = getNetwork();

        if (refCount > 0 && pool.isPaused()) {
            // Connecting only when not already connected keeps repeated attach calls from
            // reconnecting or arming a second idle check.
            if (!connection.isConnected()) {
                connection.connect(hostname, port);
                idleTimer.schedule(new IdleCheckTask(this, connection));
            }
        } else {
            // The disconnect is queued on the scheduler even when the handler is already
            // disconnected.
            idleTimer.cancel();
            pool.getScheduler().submit(new DisconnectTask(this, connection));
        }
    }

    static ConnectionPool getPool(ManagedConnection owner) {
        return owner.pool;
    }
}
