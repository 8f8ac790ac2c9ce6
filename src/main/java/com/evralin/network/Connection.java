/*
 * Owns one TLS socket connection and feeds its incoming bytes to the owner's message router. The
 * constructor starts a listener thread at once. That thread's run method opens the socket and its
 * streams, reports the outcome through the dispatcher, and then loops reading bytes. Each chunk
 * read is copied into receivedBuffers, a queue locked on its own monitor. processMessages then
 * asks the router to pull data back out, normally through read, and queues one EncodedMessageTask
 * per message. Writes and flushes go through a NonBlockingOutputStream and abort the socket on
 * failure. closeSocket does its work once and reports a state change unless cleanup ran first.
 */
package com.evralin.network;

import com.evralin.debug.assertions.Assertions;
import com.evralin.events.ConnectionParams;
import com.evralin.events.EventSource2;
import com.evralin.events.PriorityWorkerThread;
import com.evralin.network.packet.CertificateVerifier;
import com.evralin.network.packet.ReliableChannel;
import com.talvora.stream.SerializationException;
import com.evralin.utils.Arrays;
import com.evralin.utils.NonBlockingOutputStream;
import com.evralin.utils.logger.Logger;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class Connection implements Runnable {

	private static final Logger logger;

	private DataInputStream inputStream;
	private Thread listenerThread;
	private NonBlockingOutputStream writer;

	/**
	 * Set only by openSocket after a successful connect while still running; closeSocket clears
	 * it.
	 */
	private QnTLSSocket socket;
	/**
	 * Keeps a socket whose connect returned nonzero so getErrorCode can still read its mode and
	 * trusted hosts.
	 */
	private QnTLSSocket failedSocket;
	private String lastErrorMessage;

	/**
	 * Both ports stay -1 until openSocket records them.
	 */
	private int localPort = -1;
	private int remotePort = -1;

	private String remoteAddress = null;

	/**
	 * The read loop continues only while this is true; cleanup, closeSocket and the end of run
	 * clear it.
	 */
	protected boolean running = false;
	protected boolean closed = false; // <== socket is already closed
	protected boolean cleanedUp = false; // <== do not report state to listener

	protected boolean ignoreIncoming = false; // discards incoming data when set

	protected boolean dropWrites = false; // used for testing only

	private final ConnectionParams transport;
	private final String host;
	private final Vector ports;
	private final String authToken;
	protected Vector receivedBuffers;

	protected final ConnectionHandler owner;
	private NetworkListenerDispatcher eventDispatcher;

	protected CertificateVerifier settings;

	private final TlsSession sslContextSource;

	private final String serverHostName;

	static Logger getLogger() {
		return Connection.logger;
	}

	protected Connection(final ConnectionParams transport, final String host, final Vector ports,
			final String authToken, final String serverHostName, final ConnectionHandler owner,
			CertificateVerifier settings, TlsSession sslContextSource) {
		this.transport = transport;
		this.host = host;
		this.ports = ports;
		this.authToken = authToken;
		this.receivedBuffers = new Vector();
		this.owner = owner;
		this.eventDispatcher = owner.getEventDispatcher();
		this.settings = settings;
		this.sslContextSource = sslContextSource;
		this.serverHostName = serverHostName;
		// connect is called last so the listener thread starts only after every field is assigned.
		this.connect();
	}

	protected void connect() {
		// run executes on this new thread, not on the caller's.
		this.listenerThread = new Thread(this, "TCP Socket Listener");
		this.running = true;
		this.listenerThread.start();
	}

	/**
	 * cleanedUp is set before closeSocket so the close reports no state change and run stops
	 * notifying the dispatcher.
	 */
	public void cleanup() {
		this.running = false;
		this.cleanedUp = true;
		this.closeSocket(false);
	}

	public synchronized boolean isConnected() {
		// writer is set only in openStreams and cleared in closeSocket, so this is false before
		// the streams open and after any close.
		return this.writer != null && this.socket != null && this.socket.isConnected();
	}

	public void clearBuffers() {
		synchronized (this.receivedBuffers) {
			this.receivedBuffers.removeAllElements();
		}
	}

	/**
	 * Sums the lengths of all queued chunks under the queue lock, so the total matches what one
	 * read call could drain.
	 */
	public int getBufferedBytes() {
		synchronized (this.receivedBuffers) {
			int n = 0;
			for (int i = 0; i < this.receivedBuffers.size(); ++i) {
				n += ((byte[]) (byte[]) this.receivedBuffers.elementAt(i)).length;
			}
			return n;
		}
	}

	/**
	 * Drains queued chunks in arrival order into array until it is full or the queue is empty,
	 * returning the byte count. A chunk larger than the remaining space is split and the remainder
	 * replaces the head. Example: queue [5 bytes, 3 bytes], array length 6. The first chunk is
	 * copied whole (i=5). Only 1 byte of the second fits, so a 2-byte remainder becomes the head
	 * and 6 is returned. An empty queue or a zero-length array gives 0.
	 */
	public int read(final byte[] array) {
		synchronized (this.receivedBuffers) {
			int i = 0;
			while (i < array.length && this.receivedBuffers.size() > 0) {
				final byte[] array2 = (byte[]) this.receivedBuffers.elementAt(0);
				final int n = array.length - i;
				if (array2.length <= n) {
					System.arraycopy(array2, 0, array, i, array2.length);
					i += array2.length;
					this.receivedBuffers.removeElementAt(0);
				} else {
					System.arraycopy(array2, 0, array, i, n);
					final byte[] array3 = new byte[array2.length - n];
					System.arraycopy(array2, n, array3, 0, array3.length);
					this.receivedBuffers.setElementAt(array3, 0);
					i += n;
				}
			}
			return i;
		}
	}

	public synchronized void write(final byte[] array) {
		if (this.dropWrites) {
			Connection.logger.debug("dropped " + array.length + " bytes for testing purposes");
		} else if (this.isConnected()) {
			try {
				if (this.writer != null) {
					this.writer.write(array);
				}
			} catch (IOException ex) {
				Connection.logger.error("Failed to write to socket");
				// A failed write aborts the socket, which also reports the state change with the
				// flag true.
				this.closeSocket(true);
			}
		} else {
			Connection.logger.error("Socket not connected");
		}
	}

	public void flush() {
		if (this.isConnected()) {
			try {
				if (this.writer != null) {
					this.writer.flush();
				}
			} catch (IOException ex) {
				Connection.logger.error("Failed to flush to socket");
				this.closeSocket(true);
			}
		} else {
			Connection.logger.error("Socket not connected");
		}
	}

	/**
	 * b true aborts the socket; false first flushes pending output and ignores flush errors. The
	 * closed flag makes every later call do nothing. The same b is passed to the dispatcher's
	 * onStateChanged.
	 */
	public synchronized void closeSocket(final boolean b) {
		if (!this.closed) {
			this.closed = true;
			if (this.socket != null) {
				if (b) {
					this.socket.abort();
				} else {
					try {
						if (this.writer != null) {
							this.writer.flush();
						}
					} catch (IOException ex3) {
					}
				}
				this.socket.disconnect();
			}
			// Nulling socket and writer makes isConnected false from here on.
			this.socket = null;
			if (this.writer != null) {
				this.writer.stop();
				this.writer = null;
			}
			this.running = false;
			if (!this.cleanedUp) {
				this.eventDispatcher.onStateChanged(b, this);
			}
		}
	}

	/**
	 * n is passed straight to QnTLSSocket.connect; result 0 means connected. The remote port and
	 * address are recorded whatever the result. The check and store run under the object lock, so
	 * a cleanup or close made during the connect disconnects the new socket instead of storing it.
	 */
	private int openSocket(final int n) {
		final QnTLSSocket newSocket = QnTLSSocket.create(this.host, this.ports, this.authToken, this.serverHostName,
				this.settings);
		newSocket.setSession(this.sslContextSource);
		final int result = newSocket.connect(n);
		this.remotePort = newSocket.getPort();
		this.remoteAddress = newSocket.getHostAddress();
		if (result == 0) {
			synchronized (this) {
				if (this.running && !this.closed) {
					this.localPort = newSocket.getLocalPort();
					this.socket = newSocket;
				} else {
					newSocket.disconnect();
				}
			}
		} else {
			this.failedSocket = newSocket;
		}
		return result;
	}

	/**
	 * Returns 2 when no socket is available. Modes 4 and 5 pass through with the first trusted-host
	 * entry as the message; any other mode gives 0.
	 */
	private synchronized int getErrorCode() {
		int errorCode = 0;
		// The live socket is preferred; failedSocket is used only when no socket was stored.
		final QnTLSSocket errorSocket = (this.socket != null) ? this.socket : this.failedSocket;
		if (errorSocket == null) {
			errorCode = 2;
		} else {
			final int mode = errorSocket.getMode();
			switch (mode) {
			case 4:
			case 5: {
				// Every trusted-host entry is logged as a warning, but only the first becomes
				// lastErrorMessage; an empty list gives an empty message.
				final Vector trustedHosts = errorSocket.getTrustedHosts();
				final Enumeration elements = trustedHosts.elements();
				while (elements.hasMoreElements()) {
					Connection.logger.warn(elements.nextElement().toString());
				}
				if (trustedHosts.size() > 0) {
					this.lastErrorMessage = (String) trustedHosts.elementAt(0);
				} else {
					this.lastErrorMessage = "";
				}
				errorCode = mode;
				break;
			}
			default:
				break;
			}
		}
		return errorCode;
	}

	/**
	 * Streams are opened only for a connected socket; the assertion requires that no writer is
	 * left from an earlier open. An IOException aborts the socket.
	 */
	private synchronized void openStreams() {
		if (this.socket != null && this.socket.isConnected()) {
			try {
				this.inputStream = this.socket.getInputStream();
				Assertions.assertNull(this.writer);
				this.writer = new NonBlockingOutputStream(this.socket.getOutputStream(), this.transport);
			} catch (IOException ex) {
				Connection.logger.warn("Cannot retrieve I/O streams from socket");
				this.closeSocket(true);
			}
		}
	}

	@Override
	public void run() {
		// Result 0 leads to the read loop, 1 to onSessionStarted, and any other value to the
		// error-code mapping below.
		final int openSocket = this.openSocket(10);
		if (openSocket == 0) {
			this.openStreams();
			if (!this.cleanedUp) {
				this.eventDispatcher.onConnected();
			}
			// One 32000-byte buffer is reused across reads, so each chunk is copied into an
			// exact-size array before queuing.
			final byte[] array = new byte[32000];
			while (this.running) {
				// inputStream is null when openStreams skipped or failed, and the socket is then
				// closed without abort.
				if (this.inputStream == null) {
					this.closeSocket(false);
					break;
				}
				int read;
				try {
					read = this.inputStream.read(array);
				} catch (Exception ex) {
					Connection.logger.warn("Error while reading data on socket:" + ex.toString());
					this.closeSocket(true);
					break;
				}
				// Ignored data is dropped; end of stream still closes the socket.
				if (this.ignoreIncoming && read > 0) {
					continue;
				}
				// A read of -1 (end of stream) or 0 is treated as a disconnect and aborts the
				// socket.
				if (read <= 0) {
					Connection.logger.info("socket disconnected!");
					this.closeSocket(true);
					break;
				}
				final byte[] array2 = new byte[read];
				System.arraycopy(array, 0, array2, 0, read);
				synchronized (this.receivedBuffers) {
					this.receivedBuffers.addElement(array2);
				}
				// After cleanup, data is still queued but no longer processed.
				if (this.cleanedUp) {
					continue;
				}
				this.processMessages();
			}
			synchronized (this) {
				this.running = false;
				this.inputStream = null;
			}
			return;
		}
		// Connection failure path; nothing is reported once cleanup has run.
		if (!this.cleanedUp) {
			if (openSocket == 1) {
				this.eventDispatcher.onSessionStarted();
			} else {
				final int errorCode = this.getErrorCode();
				// A remote port found in ConnectionHandler.defaultPorts always yields
				// onSessionEnded. Only other ports map error code 4 to onMessage and 5 to onError.
				// Example: a failure on port 443 with mode 4 gives onSessionEnded, not onMessage.
				if (Arrays.containsInt(ConnectionHandler.defaultPorts, this.remotePort)) {
					this.eventDispatcher.onSessionEnded();
				} else {
					switch (errorCode) {
					case 4: {
						this.eventDispatcher.onMessage(this.lastErrorMessage);
						break;
					}
					case 5: {
						this.eventDispatcher.onError(this.lastErrorMessage);
						break;
					}
					default: {
						this.eventDispatcher.onSessionEnded();
						break;
					}
					}
				}
			}
		}
		this.running = false;
	}

	/**
	 * Loops until the router returns null. EMPTY_DATA, compared by identity, is skipped without
	 * calling onMessageProcessed. Any other data is wrapped in a task. A SerializationException is
	 * only logged, and onMessageProcessed still runs for that data.
	 */
	protected void processMessages() {
		while (true) {
			final byte[] data = this.owner.getMessageRouter().getData(this);
			if (data == null) {
				break;
			}
			if (data == ReliableChannel.EMPTY_DATA) {
				continue;
			}
			try {
				final EncodedMessageTask encodedMessageTask = new EncodedMessageTask(this, data);
				final EventSource2 eventQueue = this.owner.getEventQueue();
				// A PriorityWorkerThread gets the task through submitLast; any other queue falls
				// back to plain submit with a warning.
				if (eventQueue instanceof PriorityWorkerThread) {
					((PriorityWorkerThread) eventQueue).submitLast(encodedMessageTask);
				} else {
					Connection.logger.warn("Enqueuing network event to a non priority thread");
					eventQueue.submit(encodedMessageTask);
				}
			} catch (SerializationException ex) {
				Connection.logger.warn("Could not parse qtalk message:");
				Connection.logger.warnException(ex);
			}
			this.owner.onMessageProcessed();
		}
	}

	public String getDescription() {
		// Shows the whole ports vector through its toString, not just the port in use.
		return this.host + ":" + this.ports;
	}

	public String getRemoteAddress() {
		return this.remoteAddress;
	}

	public int getRemotePort() {
		return this.remotePort;
	}

	public synchronized TlsSession getSslContextSource() {
		// Returns null before the socket connects and after it closes.
		return (this.socket == null) ? null : this.socket.getSession();
	}

	static {
		logger = Logger.getClassLogger(Connection.class);
	}

}
