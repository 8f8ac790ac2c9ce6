/*
 * Drives one Connection at a time and keeps it alive with two wake-up timers. Most entry points
 * assert they run on the event-queue thread and pass commands to ConnectionStateMachine.
 * Connection callbacks arrive as ConnectionEventListener methods, each forwarded to the state
 * machine or the message router. The port list starts with the primary port followed by
 * defaultPorts. onServerReady rotates the working port to the front and remembers the remote
 * address as the preferred host for the next openConnection. Processed messages schedule a
 * repeating ping via pingTimer, and updateKeepAlive decides between keeping the connection,
 * aborting it or cancelling pings.
 */
package com.evralin.network;

import com.evralin.debug.assertions.Assertions;
import com.evralin.events.ConnectionParams;
import com.evralin.events.EventSender;
import com.evralin.events.EventSource2;
import com.evralin.events.TaskExecutor;
import com.evralin.network.packet.CertificateVerifier;
import com.evralin.network.packet.ConnectionRequest;
import com.evralin.network.packet.ErrorEvent;
import com.evralin.utils.QnUuid;
import com.evralin.utils.WakeUpTimer;
import com.evralin.utils.datastorage.TextFileUtil;
import com.evralin.utils.device.CpuSpeedLock;
import com.evralin.utils.device.DeviceStateListener;
import com.evralin.utils.logger.Logger;

import java.util.Vector;

public class ConnectionHandler extends EventSender implements ConnectionEventListener {

	private static final Logger logger;

	/**
	 * Also read by Connection: a failure on any of these ports is reported as onSessionEnded.
	 */
	public static final int[] defaultPorts;

	/**
	 * pingLock and lastPingTime are static, so ping throttling is shared by every handler
	 * instance.
	 */
	private static Object pingLock;
	/**
	 * The time of the last ping, as given by System.currentTimeMillis().
	 */
	private static volatile long lastPingTime;

	/**
	 * Used as the last argument to pingTimer.scheduleAlarm and as the idle timer's first delay.
	 */
	private static int initialPingDelay = 40000;

	private final String pingIntervalKey = "pingInterval";
	/**
	 * -1 means no override; getPingInterval then falls back to 300000. The interval is compared
	 * against differences of currentTimeMillis values.
	 */
	private int pingIntervalOverride = -1;

	private final Vector ports;

	private String host;

	private final ConnectionParams transport;
	private String authToken;
	private String preferredHost = null;

	private final CpuSpeedLock cpuLock;
	private final WakeUpTimer pingTimer;
	private final WakeUpTimer idleTimer;
	/**
	 * True from schedulePing until cancelPing runs.
	 */
	private boolean pingScheduled = false;
	/**
	 * Set by PingRunnable when the reconnect policy disallows a ping; cleared by deliverMessage
	 * and ResetKeepAliveTask.
	 */
	private boolean needsRefresh = false;
	/**
	 * Last keep value computed by updateKeepAlive; a change from false to true triggers the idle
	 * check.
	 */
	private boolean keepConnected = true;
	private long lastActivityTime = 0;

	private NetworkListenerDispatcher eventDispatcher;
	protected ConnectionFactory connectionFactory;

	private ConnectionRequest session;

	private final EventSource2 eventQueue;

	private Connection activeConnection;
	private final ConnectionListener messageRouter;

	private DeviceEventListener deviceListenerAdapter;
	private DeviceStateListener deviceStateListener;

	private NetworkGate reconnectPolicy;

	private CertificateVerifier settings;
	private TlsSession sslContextSource;
	private final int primaryPort;

	protected ConnectionStateMachine controller;

	static {
		logger = Logger.getClassLogger(ConnectionHandler.class);
		defaultPorts = new int[] { 443, 80 };
		pingLock = new Object();
		lastPingTime = 0;
	}

	/**
	 * These static accessors let the timer tasks and runnables in this package reach private
	 * state.
	 */
	static long setLastPingTime(final long time) {
		return lastPingTime = time;
	}

	static NetworkGate reconnectPolicyOf(final ConnectionHandler connectionHandler) {
		return connectionHandler.reconnectPolicy;
	}

	static boolean setNeedsRefresh(final ConnectionHandler connectionHandler, final boolean needsRefresh) {
		return connectionHandler.needsRefresh = needsRefresh;
	}

	static EventSource2 eventQueueOf(final ConnectionHandler connectionHandler) {
		return connectionHandler.eventQueue;
	}

	static Connection activeConnectionOf(final ConnectionHandler connectionHandler) {
		return connectionHandler.activeConnection;
	}

	static ConnectionListener messageRouterOf(final ConnectionHandler connectionHandler) {
		return connectionHandler.messageRouter;
	}

	static Logger getLogger() {
		return ConnectionHandler.logger;
	}

	/**
	 * The port list becomes primaryPort, 443, 80 in that order. If primaryPort is already a
	 * default port it appears twice, and indexOf finds the first copy.
	 */
	public ConnectionHandler(final TaskExecutor taskExecutor, final ConnectionListener connectionListener,
			final int primaryPort, final ConnectionParams transport) {
		this.ports = new Vector();
		this.eventQueue = taskExecutor;
		this.transport = transport;
		this.deviceListenerAdapter = new DeviceEventListener(this, taskExecutor);
		this.deviceStateListener = DeviceStateListener.getInstance();
		this.deviceStateListener.addListener(this.deviceListenerAdapter);
		this.controller = new ConnectionStateMachine();
		this.messageRouter = connectionListener;
		this.cpuLock = CpuSpeedLock.getInstance();
		this.pingTimer = WakeUpTimer.create(this.cpuLock);
		this.idleTimer = WakeUpTimer.create(this.cpuLock);
		this.eventDispatcher = new NetworkListenerDispatcher(this, taskExecutor);
		this.connectionFactory = new ConnectionFactory2();
		this.reconnectPolicy = new NetworkGate(this);
		this.primaryPort = primaryPort;
		this.ports.addElement(new Integer(primaryPort));
		for (int i = 0; i < ConnectionHandler.defaultPorts.length; ++i) {
			this.ports.addElement(new Integer(ConnectionHandler.defaultPorts[i]));
		}
		loadPingInterval();
	}

	public ConnectionHandler(final TaskExecutor taskExecutor, final ConnectionListener connectionListener,
			final int primaryPort) {
		this(taskExecutor, connectionListener, primaryPort, null);
	}

	public NetworkListenerDispatcher getEventDispatcher() {
		return this.eventDispatcher;
	}

	public ConnectionListener getMessageRouter() {
		return this.messageRouter;
	}

	public String getHost() {
		return this.host;
	}

	public int getPrimaryPort() {
		return this.primaryPort;
	}

	public void connect(final String host, final String authToken) {
		Assertions.assertThisIsEventThread(this.eventQueue);
		this.host = host;
		this.authToken = authToken;
		this.controller.connect();
	}

	public void disconnect() {
		Assertions.assertThisIsEventThread(this.eventQueue);
		if (this.activeConnection != null) {
			// The active connection is handed to the router's onConnectionAdded before the state
			// machine disconnects.
			this.messageRouter.onConnectionAdded(this.activeConnection);
		}
		this.controller.disconnect();
	}

	public void reconnect() {
		Assertions.assertThisIsEventThread(this.eventQueue);
		if (this.deviceStateListener.isNetworkActive()) {
			this.controller.onRetryTriggered();
		} else {
			// With no active network, an ErrorEvent(6) is fired instead of a retry.
			this.fire(new ErrorEvent(6));
		}
	}

	public void dropConnection() {
		Assertions.assertThisIsEventThread(this.eventQueue);
		if (this.activeConnection != null) {
			// Aborting goes through closeSocket(true), which reports back via onStateChanged.
			this.activeConnection.closeSocket(true);
		}
	}

	public boolean isConnected() {
		return this.activeConnection != null && this.activeConnection.isConnected();
	}

	public boolean isConnectedTo(final String s) {
		return this.isConnected() && s.equals(this.host);
	}

	public boolean isReady() {
		// Ready means the state machine reports itself disconnected.
		return this.controller.isDisconnected();
	}

	public void deliverMessage(final byte[] array, final int n, final QnUuid qnUuid) {
		// needsRefresh is cleared before updateKeepAlive so the recomputed keep value counts this
		// delivery.
		this.needsRefresh = false;
		this.updateKeepAlive();
		this.messageRouter.onData(this.activeConnection, array, n, qnUuid);
	}

	/**
	 * Marks activity, releases the CPU lock, and purges the idle timer. A reset task is queued
	 * when a refresh is pending, and then the ping is rescheduled.
	 */
	public void onMessageProcessed() {
		this.lastActivityTime = System.currentTimeMillis();
		this.cpuLock.release();
		this.idleTimer.purge();
		if (this.needsRefresh) {
			this.eventQueue.submit(new ResetKeepAliveTask(this));
		}
		this.schedulePing();
	}

	protected void schedulePing() {
		if (this.isConnected()) {
			synchronized (ConnectionHandler.pingLock) {
				final int pingInterval = this.getPingInterval();
				// Example: with interval 300000 the threshold is 0.2f*300000 = 60000. A ping
				// scheduled less than 60 seconds ago is left as is. lastPingTime 0, the start
				// value and the value after cancelPing, always passes.
				if (System.currentTimeMillis() - ConnectionHandler.lastPingTime > pingInterval * 0.2f) {
					this.cancelPing();
					this.pingTimer.scheduleAlarm(new PingTimerTask(this), pingInterval, pingInterval,
							ConnectionHandler.initialPingDelay);
					ConnectionHandler.lastPingTime = System.currentTimeMillis();
					this.pingScheduled = true;
				}
			}
		}
	}

	private int getPingInterval() {
		return (this.pingIntervalOverride != -1) ? this.pingIntervalOverride : 300000;
	}

	protected void cancelPing() {
		synchronized (ConnectionHandler.pingLock) {
			if (this.pingScheduled) {
				this.pingTimer.purge();
				this.cpuLock.release();
				ConnectionHandler.lastPingTime = 0L;
				this.pingScheduled = false;
			}
			// The idle timer is purged even when no ping was scheduled.
			this.idleTimer.purge();
		}
	}

	void openConnection() {
		Assertions.assertThisIsEventThread(this.eventQueue);
		if (this.activeConnection != null) {
			// The old connection is cleaned up so its closing does not report a state change.
			this.activeConnection.cleanup();
		}
		// Only the front port is logged; the whole list goes to the factory.
		final Integer port = (Integer) this.ports.elementAt(0);
		ConnectionHandler.logger
				.debug("do connection: " + this.host + ":" + port + ((this.preferredHost != null)
						? (" first trying " + this.preferredHost + ":" + port) : ""));

		this.activeConnection = this.connectionFactory.createConnection(this.transport, this.host, this.ports,
				this.authToken, this.preferredHost, this, this.settings, this.sslContextSource);
		// The preferred host is used for a single connection attempt only.
		this.preferredHost = null;
	}

	@Override
	public void onSessionEnded() {
		Assertions.assertThisIsEventThread(this.eventQueue);
		this.messageRouter.onSessionEnded();
		this.controller.onSocketDisconnected();
	}

	@Override
	public void onConnected() {
		Assertions.assertThisIsEventThread(this.eventQueue);
		if (this.activeConnection != null) {
			this.sslContextSource = this.activeConnection.getSslContextSource();
		}
		this.controller.onSocketConnected();
	}

	@Override
	public void onStateChanged(final boolean b, final Connection connection) {
		// Reports from any connection other than the active one, such as one already replaced, are
		// ignored.
		if (this.activeConnection == connection) {
			Assertions.assertThisIsEventThread(this.eventQueue);
			this.messageRouter.onSessionReset();
			this.controller.onSocketDisconnected();
		}
	}

	@Override
	public void onSessionStarted() {
		Assertions.assertThisIsEventThread(this.eventQueue);
		// Connection dispatches onSessionStarted when openSocket returns 1; this forwards it as
		// onNoSuchHost.
		this.controller.onNoSuchHost(this.host);
	}

	@Override
	public void onMessage(final String s) {
		Assertions.assertThisIsEventThread(this.eventQueue);
		// Connection sends onMessage for mode 4 on a non-default port, and onError below for mode
		// 5.
		this.controller.onCertificateWrong(s);
	}

	@Override
	public void onError(final String s) {
		this.controller.onCertificateVerificationImpossible(s);
	}

	public void sendKeepAlive() {
		this.session.reset();
	}

	public void scheduleReconnect() {
		this.eventQueue.submit(new ReconnectRunnable(this));
	}

	public void setSettings(final CertificateVerifier settings) {
		this.settings = settings;
	}

	public void onServerReady() {
		Assertions.assertThisIsEventThread(this.eventQueue);
		if (this.activeConnection != null && this.activeConnection.isConnected()) {
			this.preferredHost = this.activeConnection.getRemoteAddress();
			int port = this.activeConnection.getRemotePort();
			ConnectionHandler.logger.info("Received server ready from " + this.preferredHost + ":" + port
					+ ". Remembering for future connections.");
			final int index = this.ports.indexOf(new Integer(port));
			// Example: ports [8443, 443, 80] with active port 80 at index 2. The first rotation
			// gives [443, 80, 8443] and the second gives [80, 8443, 443], so the loop stops. Index
			// 0 needs no rotation; index -1 only logs, and onServerReady is still forwarded.
			if (index > 0) {
				// move the working port to the front of the list
				do {
					this.rotatePorts();
				} while (port != ((Integer) this.ports.elementAt(0)).intValue());
			} else if (index == -1) {
				ConnectionHandler.logger.error(
						"Active port " + port + " is not in list of ports " + this.ports + ".");
			}
			this.controller.onServerReady();
		}
	}

	private void rotatePorts() {
		this.ports.addElement(this.ports.elementAt(0));
		this.ports.removeElementAt(0);
	}

	public void setSession(final ConnectionRequest session) {
		this.session = session;
		this.controller.initialize(session, this);
		this.messageRouter.onRequest(session, this);
	}

	public ConnectionRequest getSession() {
		return this.session;
	}

	public void onDisconnected() {
		Assertions.assertThisIsEventThread(this.eventQueue);
		this.messageRouter.onDisconnected();
		if (this.activeConnection != null) {
			this.activeConnection.closeSocket(false);
		}
		// releaseConnection is called even when activeConnection is null.
		this.connectionFactory.releaseConnection(this.activeConnection);
		this.activeConnection = null;
	}

	public boolean isNetworkAvailable() {
		return this.deviceStateListener.isNetworkActive();
	}

	public EventSource2 getEventQueue() {
		return this.eventQueue;
	}

	public Connection getActiveConnection() {
		return this.activeConnection;
	}

	public void setKeepAliveEnabled(final boolean b) {
		this.controller.setServerWaitEnabled(b);
	}

	/**
	 * Keep is true when the policy is allowed or forced, no refresh is pending, or the router has
	 * no active session. A false-to-true change while connected aborts the socket if idle longer
	 * than the ping interval (e.g. 400000 ms idle against 300000), and otherwise starts the idle
	 * keep-alive. A false result cancels pings.
	 */
	public void updateKeepAlive() {
		final boolean b = this.reconnectPolicy.isAllowedOrForced() || !this.needsRefresh
				|| !this.messageRouter.isSessionActive();
		ConnectionHandler.logger.debug("CONNECTION keep " + b);
		this.controller.setAutoReconnect(b);
		if (this.isConnected() && b && !this.keepConnected) {
			this.keepConnected = b;
			if (System.currentTimeMillis() - this.lastActivityTime > this.getPingInterval()) {
				this.activeConnection.closeSocket(true);
			} else {
				this.scheduleKeepAlive();
			}
		} else if (!b) {
			this.cancelPing();
		}
		this.keepConnected = b;
	}

	/**
	 * Sends one keep-alive at once via session.reset, then repeats ScheduledPingTask every 30000
	 * ms after an initial 40000 ms.
	 */
	private void scheduleKeepAlive() {
		this.idleTimer.purge();
		this.sendKeepAlive();
		this.idleTimer.schedule(new ScheduledPingTask(this), ConnectionHandler.initialPingDelay, 30000L);
	}

	public NetworkGate getReconnectPolicy() {
		return this.reconnectPolicy;
	}

	private void loadPingInterval() {
		final Vector lines = TextFileUtil.readLines(this.pingIntervalKey);
		if (lines != null) {
			this.pingIntervalOverride = TextFileUtil.parseSecondsAt(lines, 0, this.pingIntervalOverride);
		}
	}

}
