/*
 * TLS socket built on java.net sockets. connectTo opens a plain TCP connection with a timeout,
 * puts an SSLSocket limited to TLSv1 and a fixed cipher list on top of it, and runs the handshake
 * after pointing the shared trust manager at this socket. disconnect and handleCancel cooperate
 * through the inherited state, so a disconnect that arrives during a connect is completed by the
 * connecting thread. The SSLContext is built once per socket, or taken from a TlsSession given to
 * setSession, and reused on later attempts.
 */
package com.evralin.network;

import com.evralin.security.certificates.QnX509Certificate;
import com.evralin.security.certificates.QnX509CertificateImpl;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class QnTLSSocketImpl extends QnTLSSocketBase {
    /**
     * Static, so one trust manager serves every instance; connectTo points it at the socket that
     * is about to run its handshake.
     */
    private static CertificateTrustManager trustManager = new CertificateTrustManager();
    /**
     * Preference order: restrictCipherSuites keeps these names in this order and drops any the
     * socket does not support.
     */
    private static final String[] cipherSuites = {"TLS_DHE_RSA_WITH_AES_256_CBC_SHA", "TLS_DHE_DSS_WITH_AES_256_CBC_SHA",
            "TLS_DHE_RSA_WITH_AES_128_CBC_SHA", "TLS_DHE_DSS_WITH_AES_128_CBC_SHA", "SSL_DHE_RSA_WITH_3DES_EDE_CBC_SHA",
            "SSL_DHE_DSS_WITH_3DES_EDE_CBC_SHA", "DHE-RSA-AES256-SHA", "DHE-DSS-AES256-SHA", "DHE-RSA-AES128-SHA",
            "DHE-DSS-AES128-SHA", "EDH-RSA-DES-CBC3-SHA", "EDH-DSS-DES-CBC3-SHA"};
    private SSLSocket sslSocket;
    private TlsSessionImpl session = null;
    private SSLContext sslContext = null;

    private void restrictCipherSuites() {
        if (this.sslSocket != null) {
            List newList = new ArrayList();
            String[] currentSuites = this.sslSocket.getSupportedCipherSuites();
            for (int i = 0; i < cipherSuites.length; i++) {
                // Example: if the socket supports only the two DHE AES-128 suites, the enabled
                // list becomes exactly those two, in table order.
                if (Arrays.asList(currentSuites).contains(cipherSuites[i])) {
                    newList.add(cipherSuites[i]);
                }
            }
            if (newList.size() == 0) {
                logger.warn("No TLSv1 Cipher Suite enabled.");
            }
            // This runs even when the list is empty, which leaves no suite enabled.
            this.sslSocket.setEnabledCipherSuites((String[]) newList.toArray(new String[newList.size()]));
        }
    }

    @Override
    public void disconnect() {
        try {
            // With no socket yet, nothing happens and state keeps its value.
            if (this.sslSocket != null) {
                // A connect still in progress is cancelled by the connecting thread
                if (getState() == 1) {
                    // Only the state changes here; sslSocket stays open until handleCancel runs on
                    // the connecting thread.
                    setState(2);
                    return;
                }
                this.sslSocket.close();
                setState(3);
            }
        } catch (IOException e) {
            logger.errorException(e);
        }
    }

    /**
     * Converts each platform certificate, then leaves the decision to the verifier, passing this
     * socket's identity and trustedHosts.
     */
    boolean verifyCertificates(X509Certificate[] certificates, String hash) throws IOException {
        QnX509Certificate[] qnX509Certificates = new QnX509Certificate[certificates.length];
        for (int i = 0; i < certificates.length; i++) {
            qnX509Certificates[i] = QnX509CertificateImpl.fromX509Certificate(certificates[i]);
        }
        return this.verifier.verify(qnX509Certificates, this.identity, this.trustedHosts);
    }

    void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    protected boolean handleCancel() {
        // Returns false unless a cancel was requested; on true, connect gives up its loop and
        // returns 3.
        if (getState() != 2) {
            return false;
        }
        try {
            this.sslSocket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Even if close fails, state moves to 3 and the cancel is reported.
        setState(3);
        return true;
    }

    @Override
    public int connectTo(InetAddress address, int port, int timeout) {
        int i = 0;
        // timeout is in seconds, so 10 becomes a 10000 ms TCP connect timeout.
        int delay = timeout * 1000;
        try {
            // Built on the first attempt and reused for every later address and port; only
            // setSession replaces it.
            if (this.sslContext == null) {
                TrustManager[] trustManagers = {trustManager};
                this.sslContext = SSLContext.getInstance("TLS");
                this.sslContext.init(null, trustManagers, new SecureRandom());
                this.sslContext.createSSLEngine().setEnableSessionCreation(false);
                this.session = new TlsSessionImpl(this.sslContext);
            }
            trustManager.setSocket(this);
            SSLSocketFactory socketFactory = this.sslContext.getSocketFactory();
            Socket openedSocket = new Socket();
            // Raises the send buffer to at least 524288 bytes and leaves a larger default as it
            // is.
            if (openedSocket.getSendBufferSize() < 524288) {
                openedSocket.setSendBufferSize(524288);
            }
            // The TCP connect happens first so the timeout applies to it; the SSL layer is then
            // added over the connected socket.
            openedSocket.connect(new InetSocketAddress(address, port), delay);
            // With autoClose set to true, closing sslSocket also closes openedSocket; host is
            // passed so the TLS layer gets the server name and not the IP.
            this.sslSocket = (SSLSocket) socketFactory.createSocket(openedSocket, this.host, port, true);
            this.sslSocket.setEnabledProtocols(new String[]{"TLSv1"});
            restrictCipherSuites();
            // Blocks until the handshake completes or fails; a handshake failure is an IOException
            // but not a SocketException, so it lands in the generic handler below.
            this.sslSocket.startHandshake();
        } catch (SocketException e) {
            // Sorts failures by message text: an unresolved address gives 1, and any other socket
            // error gives 2.
            if (e.toString().contains("unresolved")) {
                logger.info("No such host: " + this.host);
                return 1;
            }
            logger.warn("TLS Socket creation failed: " + e.toString() + " on port " + port);
            return 2;
        } catch (Exception e) {
            // In mode 4, other failures such as handshake errors return 4 without logging; in any
            // other mode they return 2.
            if (this.mode == 4) {
                return 4;
            }
            logger.warn("TLS Socket creation failed: " + e.toString() + " on port " + port);
            return 2;
        }
        // Reached only after a handshake completes; a result of 0 means success.
        if (this.sslSocket == null || !this.sslSocket.isConnected()) {
            logger.warn("TLS Socket creation failed on port " + port);
            i = 2;
        }
        return i;
    }

    @Override
    public boolean isConnected() {
        // Reports false while a connect is running or a cancel is pending, even if the underlying
        // socket is already up.
        if (this.sslSocket == null || getState() == 1 || getState() == 2) {
            return false;
        }
        return this.sslSocket.isConnected();
    }

    @Override
    public DataInputStream getInputStream() throws IOException {
        // Null until a connect has created an SSL socket.
        if (this.sslSocket == null) {
            return null;
        }
        // Each call wraps the same socket stream in a new DataInputStream.
        return new DataInputStream(this.sslSocket.getInputStream());
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        if (this.sslSocket == null) {
            return null;
        }
        return this.sslSocket.getOutputStream();
    }

    @Override
    public void abort() {
        try {
            // Sets SO_LINGER to zero without closing, so a later close resets the connection and
            // drops unsent data instead of shutting down gracefully; a SocketException is ignored.
            if (this.sslSocket != null && this.sslSocket.isConnected()) {
                this.sslSocket.setSoLinger(true, 0);
            }
        } catch (SocketException e) {
        }
    }

    @Override
    public TlsSession getSession() {
        return this.session;
    }

    @Override
    public void setSession(TlsSession session) {
        // A null session is ignored; otherwise the session must be a TlsSessionImpl, and its
        // SSLContext replaces the current one for later connects.
        if (session != null) {
            this.session = (TlsSessionImpl) session;
            this.sslContext = this.session.getSslContext();
        }
    }
}
