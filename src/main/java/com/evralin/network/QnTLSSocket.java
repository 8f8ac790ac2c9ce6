/*
 * Abstract TLS client socket that owns a small piece of shared state. create gets an
 * implementation through ComponentFactory and initializes it with the host, ports, identity,
 * expected IP and verifier before handing it out. Subclasses drive connect and disconnect, while
 * state tracks the phase under this object's monitor. In the subclasses shown, 1 means connecting,
 * 2 means a cancel was requested, 0 means connected, and 3 means idle or closed.
 */
package com.evralin.network;

import com.evralin.c.AudioProcessor;
import com.evralin.c.ComponentFactory;
import com.evralin.network.packet.CertificateVerifier;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

public abstract class QnTLSSocket implements AudioProcessor {
    static Class cachedClass;
    protected int mode = 6;
    protected Vector trustedHosts = new Vector();

    /**
     * Starts at 3, the idle value. It is volatile and goes through synchronized accessors, so a
     * connecting thread sees a cancel that another thread sets.
     */
    private volatile int state = 3;

    protected abstract void init(String host, Vector ports, String identity, String expectedIp, CertificateVerifier verifier);

    public abstract void abort();

    public abstract int connect(int timeout);

    public abstract void disconnect();

    public abstract String getHostAddress();

    public abstract DataInputStream getInputStream() throws IOException;

    public abstract int getPort();

    public abstract OutputStream getOutputStream() throws IOException;

    public abstract TlsSession getSession();

    public abstract boolean isConnected();

    public abstract void setSession(TlsSession session);

    public static QnTLSSocket create(String host, Vector ports, String identity, String expectedIp, CertificateVerifier verifier) {
        Class cls = cachedClass == null ? (cachedClass = loadClass("com.evralin.network.QnTLSSocket")) : cachedClass;
        QnTLSSocket it = (QnTLSSocket) ComponentFactory.createInstance(cls);
        // When ComponentFactory yields null, init is skipped and null is returned.
        if (it != null) {
            it.init(host, ports, identity, expectedIp, verifier);
        }
        return it;
    }

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public int getMode() {
        return this.mode;
    }

    /**
     * Returns the live Vector, so a caller that changes it also changes what the verifier receives
     * later.
     */
    public Vector getTrustedHosts() {
        return this.trustedHosts;
    }

    public synchronized int getState() {
        return this.state;
    }

    public synchronized void setState(int state) {
        this.state = state;
    }

    /**
     * Always -1 in this class.
     */
    public int getLocalPort() {
        return -1;
    }
}
