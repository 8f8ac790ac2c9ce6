/*
 * ConnectionFactory that builds each Connection straight from its arguments and keeps no pool or
 * record of them, so releaseConnection has nothing to undo.
 */
package com.evralin.network;

import com.evralin.events.ConnectionParams;
import com.evralin.network.packet.CertificateVerifier;

import java.util.Vector;

public class ConnectionFactory2 implements ConnectionFactory {

  public Connection createConnection(ConnectionParams c, String t, Vector v, String s, String n, ConnectionHandler h,
                                     CertificateVerifier i, TlsSession r) {
    return new Connection(c, t, v, s, n, h, i, r);
  }

  public void releaseConnection(Connection c) {
  }
}
