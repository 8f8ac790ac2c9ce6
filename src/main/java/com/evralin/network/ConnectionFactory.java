/*
 * Creates Connection objects from the parameters, host, candidate ports, identity, expected IP,
 * handler, certificate verifier and TLS session, and takes them back through releaseConnection.
 */
package com.evralin.network;

import com.evralin.events.ConnectionParams;
import com.evralin.network.packet.CertificateVerifier;

import java.util.Vector;

public interface ConnectionFactory {
    Connection createConnection(ConnectionParams params, String host, Vector ports, String identity, String expectedIp, ConnectionHandler handler, CertificateVerifier verifier, TlsSession session);

    void releaseConnection(Connection connection);
}
