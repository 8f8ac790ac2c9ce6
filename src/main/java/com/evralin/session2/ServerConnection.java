/*
 * Holds the one connection created by the factory, its network handler and the last requested
 * host. The constructor installs a certificate-chain validator built from the CACertChains
 * resource. connect reuses an established link to the same host instead of connecting again.
 */
package com.evralin.session2;

import com.evralin.debug.assertions.Assertions;
import com.evralin.events.TaskExecutor;
import com.evralin.network.ConnectionHandler;
import com.evralin.network.packet.ConnectionRequest;
import com.evralin.security.certificates.CertificateChainValidator;
import com.evralin.security.certificates.QnX509Certificate;
import com.evralin.security.certificates.QnX509CertificateFactory;

public final class ServerConnection
{
    private ConnectionRequest connection = null;
    private String            host = "";
    private TaskExecutor      config = null;
    
    private ConnectionHandler network;
    
    public ServerConnection(final ConnectionFactory factory, TaskExecutor c) {
        config     = c;
        connection = factory.createConnection(config);
        network    = connection.getNetwork();
        
        QnX509Certificate[][] chains = QnX509CertificateFactory.create().loadChains("CACertChains", 1);
        // one day and four days in milliseconds
        network.setSettings(new CertificateChainValidator(chains,
                                        86400000L,
                                        345600000L));
    }
    
    protected void connect(final String server, final String port)
    {
        Assertions.requireNonNull(config);
        // When already connected to the same host, onConnected is called instead of
        // network.connect, and the port argument goes unused.
        if (network.isConnected() && host.equals(server)) network.onConnected();
        else
        {
            // The host is recorded before connecting, so getHost returns the target while the
            // attempt runs and also after it fails.
            host = server;
            network.connect(host, port);
        }
    }
    
    // getters
    public String getHost()
    {
        return host;
    }
    
    public ConnectionRequest getConnection()
    {
        return connection;
    }
}
