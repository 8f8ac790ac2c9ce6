package com.evralin.network;

import com.evralin.utils.ThreadPriority;
import com.evralin.utils.logger.Logger;

/**
 * Polls a UDP socket on its own thread and hands each non-null datagram to the listener until
 * close() clears the running flag.
 */
public final class UdpReceiver implements Runnable {

    private static final Logger LOG = Logger.getClassLogger(UdpReceiver.class);
 
    private final DataListener listener;

    private Thread receiverThread;
    private QnUdpSocket socket;
    private volatile boolean running = false;

    HostEndpoint address;

    public UdpReceiver(String hostName, int port, DataListener pkReceiver) {
        address = new HostEndpoint(hostName, port);
        listener = pkReceiver;
    }

    public void close() {
        LOG.debug("UDP socket close request...");
        // Only a running receiver with an open socket is closed; clearing the flag first makes the
        // loop exit after its current receive.
        if (running && socket != null) {
            running = false;
            socket.close();
        }
    }

    /**
     * Returns false, and logs, when run() has not yet obtained the socket.
     */
    public boolean sendBytes(byte[] aBytes) {
        boolean sent = false;
        if (socket != null) {
            sent = socket.send(aBytes);
        } else {
            LOG.error("UDP socket not ready");
        }
        return sent;
    }

    public void run() {
        LOG.debug("QnUDPSocket thread starting");
        socket = QnUdpSocket.getInstance();
        if (socket.open(address)) {
            ThreadPriority.getInstance().setUrgent();
            // running starts false and nothing shown sets it true, so the loop body runs only if
            // it is set elsewhere before this point.
            while(running) {
                byte[] msg = socket.receive();
                // A null receive means no data; sleeping 100 ms keeps the loop from spinning.
                if (msg != null) {
                    listener.onData(msg);
                } else {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException interruptedexception) {
                    }
                }
            }
        }
        // Reached both when the socket fails to open and after close(), so the flag and thread
        // reference are reset in either case.
        running = false;
        receiverThread = null;
        LOG.debug("QnUdpSocket thread finishing");
    }
}
