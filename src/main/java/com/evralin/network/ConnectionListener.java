/*
 * Event source for connection traffic: it is told when connections are added, when data arrives
 * with its length and QnUuid, when requests come in with their handler, and when sessions end or
 * reset; it also answers readiness, session and data queries per connection.
 */
package com.evralin.network;

import com.evralin.events.EventSource;
import com.evralin.network.packet.ConnectionRequest;
import com.evralin.utils.QnUuid;

public interface ConnectionListener extends EventSource {
    void onConnectionAdded(Connection connection);

    void onData(Connection connection, byte[] data, int length, QnUuid uuid);

    void onDisconnected();

    void onRequest(ConnectionRequest request, ConnectionHandler handler);

    void onSessionEnded();

    void onSessionReset();

    boolean isConnectionReady(Connection connection);

    boolean isSessionActive();

    byte[] getData(Connection connection);
}
