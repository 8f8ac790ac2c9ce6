/*
 * Shares one ManagedConnection per host and service among FileTransfer requestors, counting
 * attachments and remembering which transfers subscribe to each. getConnection builds the handler,
 * session and certificate validator the first time a key is seen, then attaches and records the
 * requestor, and releaseConnection undoes both. pause, resume and closeAll set the paused flag
 * that each connection reads in syncConnection, then resync every connection. A ring of request
 * times and the subscribers' pending chunks together decide canConnect.
 */
package com.evralin.pool;

import com.evralin.debug.assertions.Assertions;
import com.evralin.events.EventSource2;
import com.evralin.events.TaskExecutor;
import com.evralin.filetransfer2.FileTransfer;
import com.evralin.protocol.ManagedConnection;
import com.evralin.network.ConnectionHandler;
import com.evralin.network.packet.ReliableChannel;
import com.evralin.security.certificates.CertificateChainValidator;
import com.evralin.security.certificates.QnX509Certificate;
import com.evralin.security.certificates.QnX509CertificateFactory;
import com.evralin.utils.ObjectSet;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Keeps track of shared connections for reuse.
 * A connection stays open while transfers use it, otherwise it is disconnected.
 */
public class ConnectionPool {

    /**
     * Keys are dnsName + "_" + service, so "host" with service 7 gives "host_7".
     */
    private Hashtable connections;
    /**
     * Maps each ManagedConnection to the ObjectSet of FileTransfer requestors that asked for it.
     */
    private Hashtable subscribers;

    private boolean paused = false;

    private int connectTimeout = 60 * 1000;
    static final int maxListeners = 10;
    static final int maxSockets = 15;

    private final int maxTimeStamps = maxSockets;
    /**
     * A ring of the last 15 recordRequest times. nextTimeStampPos points at the slot written next,
     * which is also the oldest entry, and slots start at zero.
     */
    private long timeStamps[] = new long[maxTimeStamps];
    private final int millisDelay = 1000;
    private byte nextTimeStampPos = 0;

    private TaskExecutor scheduler = null;
    private final long retryDelay;
    private final long maxDelay;

    public ConnectionPool(TaskExecutor scheduler, long retryDelay, long maxDelay) {
    	this.connections = new Hashtable();
    	this.subscribers = new Hashtable();
        this.scheduler = scheduler;
        this.retryDelay = retryDelay;
        this.maxDelay = maxDelay;
    }

    public ManagedConnection getConnection(String dnsName, short service, String port, FileTransfer requestor) {
        ManagedConnection con = null;
        // The port is not part of the key, so a later call for the same host and service reuses
        // the connection whatever port it names.
        String key = dnsName + "_" + service;
        if (connections.containsKey(key)) {
            con = (ManagedConnection)connections.get(key);
        }
        else {
            ReliableChannel channel = new ReliableChannel(true);
            ConnectionHandler connectionHandler = new ConnectionHandler(scheduler, channel, service);
            connectionHandler.setKeepAliveEnabled(false);

            con = new ManagedConnection(connectionHandler, dnsName, port, this);
            connectionHandler.setSession(con);
            connections.put(key, con);

            // Retrieve the appropriate certificates
            QnX509CertificateFactory factory = QnX509CertificateFactory.create();
            // Chains are loaded and the validator is built only when a connection is first
            // created; a reused connection keeps the validator it got then.
            QnX509Certificate[][] certificates = factory.loadChains("CACertChains", 1);

            connectionHandler.setSettings(new CertificateChainValidator(certificates, retryDelay, maxDelay));
        }

        // attach runs on every call, new or reused, so each getConnection needs a matching
        // releaseConnection to bring the count back down.
        con.attach();
        if (!subscribers.containsKey(con)) {
            subscribers.put(con, new ObjectSet());
        }
        ((ObjectSet)subscribers.get(con)).add(requestor);

        return con;
    }

    /**
     * Detaches the given transfer from the connection for this host and service.
     */
    public void releaseConnection(String dnsName, short service, FileTransfer transfer) {
        String key = dnsName + "_" + service;
        ManagedConnection con = (ManagedConnection)connections.get(key);
        Assertions.assertNotNull(con);

        // For an unknown key con is null, and this check then makes the call do nothing.
        if (con != null) {
            con.detach();

            ObjectSet subs = (ObjectSet)subscribers.get(con);
            Assertions.assertNotNull(subs);
            if (subs != null) {
                subs.remove(transfer);
            }
        }
    }

    public void pause() {
        paused = true;
        refreshAll();
    }

    public void resume() {
        paused = false;
        refreshAll();
    }

    public void closeAll() {
        // resume clears paused and resyncs, so each connection takes the disconnect branch of
        // syncConnection before the maps drop their references.
        resume();
        connections.clear();
        subscribers.clear();
    }

    private void refreshAll() {
        Enumeration cnx = connections.elements();
        while (cnx.hasMoreElements()) {
            ManagedConnection con = (ManagedConnection)cnx.nextElement();
            con.syncConnection();
        }
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Sums getPendingChunks over the transfers subscribed to the connection; a connection with no
     * subscriber set yields 0.
     */
    public int countListeners(ManagedConnection con) {
        int count = 0;
        ObjectSet subs = (ObjectSet)subscribers.get(con);
        if (subs != null) {
            Enumeration cnx = subs.elements();
            while (cnx.hasMoreElements()) {
                count += ((FileTransfer)cnx.nextElement()).getPendingChunks();

            }
        }
        return count;
    }

    public EventSource2 getScheduler() {
        return scheduler;
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public final void recordRequest() {
        timeStamps[nextTimeStampPos] = System.currentTimeMillis();
        nextTimeStampPos = (byte)((++nextTimeStampPos) % maxTimeStamps);
    }

    /**
     * Allows a connect only while subscribers hold fewer than 10 pending chunks and the oldest of
     * the last 15 recorded requests is more than 1000 ms old. For example, 15 requests within 200
     * ms block it until one second after the first of them. Unwritten slots hold 0, so the time
     * test passes until the ring has filled.
     */
    public boolean canConnect(ManagedConnection managed) {
        boolean availableListener = countListeners(managed) < maxListeners;
        boolean oldestIsOlder = System.currentTimeMillis() - getOldestTimestamp() > millisDelay;
        return availableListener && oldestIsOlder;
    }

    protected long getOldestTimestamp() {
        return timeStamps[nextTimeStampPos];
    }
}
