/*
 * Implements the address and port walk shared by TLS sockets. init stores the target. connect
 * resolves the host and orders the addresses, then calls the subclass's connectTo for every
 * address on each port, checking handleCancel after each attempt. The address index and the
 * rotated port order persist between connect calls, so a new connect starts from the address and
 * port used last.
 */
package com.evralin.network;

import com.evralin.network.packet.CertificateVerifier;
import com.evralin.utils.logger.Logger;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public abstract class QnTLSSocketBase extends QnTLSSocket {
    protected static final Logger logger = Logger.getClassLogger(QnTLSSocket.class);
    protected String currentAddress = null;
    protected String expectedIp;
    protected String host;
    protected String identity;
    protected int port = -1;
    protected Vector ports;
    protected List resolvedAddresses = null;
    protected CertificateVerifier verifier;
    /**
     * Position in resolvedAddresses of the next address to try; after a success it stays on the
     * address that worked.
     */
    protected int addressIndex = 0;

    protected abstract int connectTo(InetAddress address, int port, int timeout);

    protected abstract boolean handleCancel();

    @Override
    protected void init(String server, Vector aPorts, String principal, String expIp, CertificateVerifier ver) {
        this.host = server;
        this.ports = aPorts;
        this.identity = principal;
        this.expectedIp = expIp;
        this.verifier = ver;
    }

    // The address matching the expected IP, if any, is put first
    protected List resolveAddresses() throws UnknownHostException {
        InetAddress[] resolvedHosts = InetAddress.getAllByName(this.host);
        logger.debug("Resolved " + this.host + " into " + Arrays.toString(resolvedHosts));
        List result = new ArrayList();
        for (int i = 0; i < resolvedHosts.length; i++) {
            InetAddress address = resolvedHosts[i];
            // Example: resolving to [A, B, C] with expectedIp equal to C's address gives [C, A,
            // B]; a null expectedIp matches nothing and keeps the resolver's order.
            if (address.getHostAddress().equals(this.expectedIp)) {
                result.add(0, address);
            } else {
                result.add(address);
            }
        }
        return result;
    }

    // Tries every port with every resolved address; returns 0 on success, 1 for an unknown host,
    // 3 when cancelled, otherwise the result of the last attempt
    @Override
    public final int connect(int timeout) {
        int res = 0;
        InetAddress addressToTry = null;
        // Remembers the address from the previous connect so it can be found again, since a fresh
        // resolution may return a different list or order.
        if (this.resolvedAddresses != null) {
            addressToTry = (InetAddress) this.resolvedAddresses.get(this.addressIndex);
        }
        try {
            this.resolvedAddresses = resolveAddresses();
            // indexOf gives -1 on the first call, when the address is null, or when the address is
            // no longer listed; the walk then starts at 0.
            this.addressIndex = this.resolvedAddresses.indexOf(addressToTry);
            if (this.addressIndex == -1) {
                this.addressIndex = 0;
            }
            setState(1);
            int i = 0;
            while (i < this.ports.size()) {
                // Always reads element 0, because rotatePorts after each pass brings the next port
                // to the front. Example: ports [443, 80] and addressIndex 1 over [A, B] try B:443,
                // A:443, then B:80, A:80.
                int portToTry = ((Integer) this.ports.elementAt(0)).intValue();
                int j = 0;
                while (j < this.resolvedAddresses.size()) {
                    InetAddress candidate = (InetAddress) this.resolvedAddresses.get(this.addressIndex);
                    logger.info("Trying connection to " + candidate.getHostAddress() + ":" + portToTry);
                    this.currentAddress = candidate.getHostAddress();
                    this.port = portToTry;
                    res = connectTo(candidate, portToTry, timeout);
                    if (handleCancel()) {
                        return 3;
                    }
                    if (res == 0) {
                        setState(0);
                        return 0;
                    }
                    // Wraps around, so each port gets every address once, starting from wherever
                    // the previous connect stopped.
                    this.addressIndex = (this.addressIndex + 1) % this.resolvedAddresses.size();
                    j++;
                }
                rotatePorts();
                i++;
            }
            // Closes the socket if a cancel arrived during the last attempt; after that, state
            // ends at 3 and the last attempt's result is returned.
            handleCancel();
            setState(3);
            return res;
        } catch (UnknownHostException e) {
            logger.info("No such host: " + this.host);
            return 1;
        }
    }

    private void rotatePorts() {
        // Changes the Vector passed to init in place, moving its first port to the end.
        this.ports.addElement(this.ports.elementAt(0));
        this.ports.removeElementAt(0);
    }

    @Override
    public final int getPort() {
        return this.port;
    }

    @Override
    public final String getHostAddress() {
        return this.currentAddress;
    }
}
