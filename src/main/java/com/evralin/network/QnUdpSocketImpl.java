/*
 * Connected UDP socket to a single endpoint. open resolves the host, creates and connects a
 * DatagramSocket, and resets the send packet. send reuses one packet and reopens the socket on a
 * socket error. receive blocks and copies each datagram out of a shared 1500-byte buffer. open
 * must succeed before send or receive can do anything.
 */
package com.evralin.network;

import com.evralin.utils.ByteArrays;
import com.evralin.utils.logger.Logger;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class QnUdpSocketImpl extends QnUdpSocket {
    private static final Logger logger = Logger.getClassLogger(QnUdpSocketImpl.class);
    private InetAddress address;
    /**
     * Receive buffer of 1500 bytes; a longer datagram is cut to this size.
     */
    private final byte[] buffer = new byte[1500];
    private HostEndpoint endpoint = null;
    DatagramPacket receivePacket = new DatagramPacket(this.buffer, this.buffer.length);
    DatagramPacket sendPacket = null;
    private volatile DatagramSocket socket = null;

    @Override
    public boolean open(HostEndpoint hostEndpoint) {
        boolean retVal = false;
        // Closes any earlier socket, so reopening replaces it instead of adding a second one.
        close();
        this.endpoint = hostEndpoint;
        // Forces send to build a new packet that uses the address resolved below.
        this.sendPacket = null;
        try {
            if (this.endpoint.getHostname() == null) {
                throw new UnknownHostException();
            }
            this.address = InetAddress.getByName(this.endpoint.getHostname());
            this.socket = new DatagramSocket();
            this.socket.connect(new InetSocketAddress(this.endpoint.getHostname(), this.endpoint.getPort()));
            // Runs after connect; if it fails with a SocketException, open returns false.
            this.socket.setSendBufferSize(2048);
            retVal = true;
        } catch (UnknownHostException e) {
            logger.error("Unknown Host: " + this.endpoint.getHostname());
        } catch (SocketException e) {
            logger.error("Fail to setup UPD socket at local port: " + this.endpoint.getPort());
        }
        return retVal;
    }

    @Override
    public boolean close() {
        // Keeps the reference, so a later send hits a SocketException and reopens the socket; the
        // method always returns true.
        if (this.socket != null) {
            this.socket.close();
        }
        return true;
    }

    @Override
    public boolean send(byte[] message) {
        boolean errorOccurred = false;
        if (this.socket == null) {
            logger.error("UDP socket has not been setup");
        } else {
            if (this.sendPacket == null) {
                // The first packet fixes the destination to the address and port from open; later
                // sends only swap the data, which also sets the length to message.length.
                this.sendPacket = new DatagramPacket(message, message.length, this.address, this.endpoint.getPort());
            } else {
                this.sendPacket.setData(message);
            }
            try {
                this.socket.send(this.sendPacket);
                // Detaches the caller's array from the packet once it has been sent.
                this.sendPacket.setData(this.buffer);
                // True here means the datagram was sent.
                errorOccurred = true;
            } catch (SocketException e) {
                logger.info("SocketException on send: " + e.getMessage() + ". Attempt to reopen socket");
                // The message is not sent again; the result reports only whether reopening worked.
                errorOccurred = open(this.endpoint);
            } catch (IOException e) {
                logger.error("Fail to send UDP packet: " + e.getMessage());
            }
        }
        return errorOccurred;
    }

    @Override
    public byte[] receive() {
        try {
            // Blocks until a datagram arrives or the socket is closed.
            this.socket.receive(this.receivePacket);
            // Copies only the received length, so a 200-byte datagram gives a 200-byte array that
            // no longer depends on the buffer.
            byte[] msg = ByteArrays.allocate(this.receivePacket.getLength());
            System.arraycopy(this.receivePacket.getData(), 0, msg, 0, this.receivePacket.getLength());
            return msg;
        } catch (IOException e) {
            // Closing the socket from another thread ends a blocked receive here, and the method
            // returns null.
            logger.info("IOException at UDP socket receive which might be caused by closing the socket");
            return null;
        }
    }
}
