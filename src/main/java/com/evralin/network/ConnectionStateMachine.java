/*
 * Drives one connection's life cycle as a hierarchical state machine. Callers report socket,
 * network and server events through the on... methods, and each of these becomes a Signal; the
 * Runnable actions wired in initialize react by calling back into the ConnectionHandler. The
 * actions live in separate classes and reach private fields only through the static accessors,
 * which take the machine as an argument. The state they share is the retry delay, the connect
 * timestamp, the auto-reconnect and server-wait flags, and the last host and server names reported
 * with a failure. initialize must run before any signal, because it builds every transition and
 * starts the machine.
 */
package com.evralin.network;

import com.evralin.network.packet.ConnectionRequest;
import com.evralin.utils.WakeUpTimer;
import com.evralin.utils.device.CpuSpeedLock;
import com.evralin.utils.logger.Logger;
import com.evralin.utils.a.Signal;
import com.evralin.utils.a.State;
import com.evralin.utils.a.StateMachine;

class ConnectionStateMachine extends StateMachine {

    static final Logger LOG = Logger.getClassLogger(ConnectionStateMachine.class);

    /**
     * Set in initialize and null before then, which is the case describeExtra checks for.
     */
    private ConnectionHandler listener;

    /**
     * Last host passed to onNoSuchHost, exposed through getHostName.
     */
    private String hostName;

    /**
     * Last host from a certificate failure; CertificateWrongAction and
     * VerificationImpossibleAction copy it into their ErrorEvent.
     */
    private String serverName;

    private final State stateDisconnected = new State("DISCONNECTED");

    private final State stateWaitingForConnection = new State("WAITING_FOR_CONNECTION");

    /**
     * The three waiting states take WAITING_FOR_CONNECTION as their parent, and the
     * user-disconnect transition for them is registered only on that parent.
     */
    private final State stateWaitingForNeedingConnection = new State("WAITING_FOR_NEEDING_CONNECTION", stateWaitingForConnection);

    private final State stateWaitingForNetworkAvailable = new State("WAITING_FOR_NETWORK_AVAILABLE", stateWaitingForConnection);

    private final State stateWaitingBeforeOpeningSocket = new State("WAITING_BEFORE_OPENING_SOCKET", stateWaitingForConnection);

    private final State stateConnecting = new State("CONNECTING");

    /**
     * CONNECTING_SOCKET and WAITING_FOR_SERVER_READY take CONNECTING as their parent, and the
     * failure transitions are registered on that parent.
     */
    private final State stateConnectingSocket = new State("CONNECTING_SOCKET", stateConnecting);

    private final State stateWaitingForServerReady = new State("WAITING_FOR_SERVER_READY", stateConnecting);

    private final State stateConnected = new State("CONNECTED");

    private final Signal eventClientRequestsConnection = new Signal("clientRequestsConnection");

    private final Signal eventConnectionNeeded = new Signal("connectionNeeded");

    private final Signal eventConnectionNotNeeded = new Signal("connectionNotNeeded");

    private final Signal eventNetworkAvailable = new Signal("networkAvailable");

    private final Signal eventRetryConnectionTriggered = new Signal("retryConnectionTriggered");

    private final Signal eventNoSuchHost = new Signal("noSuchHost");

    private final Signal eventCertificateWrong = new Signal("certificateWrong");

    private final Signal eventCertificateVerificationImpossible = new Signal("certificateVerificationImpossible");

    private final Signal eventSocketConnects = new Signal("socketConnects");

    private final Signal eventServerReady = new Signal("serverReady");

    private final Signal eventSocketDisconnects = new Signal("socketDisconnects");

    private final Signal eventUserRequestsDisconnection = new Signal("userRequestsDisconnection");

    /**
     * When false, ServerReadyEntryAction signals serverReady at once instead of waiting for
     * onServerReady.
     */
    private boolean serverWaitEnabled = true;

    /**
     * Chooses connectionNeeded or connectionNotNeeded in setAutoReconnect, and decides whether
     * ConnectedEntryAction schedules pings.
     */
    private boolean autoReconnect = true;

    /**
     * Retry delay in milliseconds. onNetworkAvailable sets it to 1000 and a wrong certificate to
     * 300000. Leaving CONNECTED early raises it to fill out 5000 ms. Entering CONNECTED or
     * DISCONNECTED, and onRetryTriggered, reset it to 0.
     */
    private int retryDelay = 0;

    /**
     * Wall-clock milliseconds of the last entry to CONNECTED.
     */
    private long connectedAt = 0L;

    /**
     * Released on entering CONNECTED or DISCONNECTED and when the network turns out to be
     * unavailable; the wake-up timer is built on it.
     */
    private final CpuSpeedLock cpuLock = CpuSpeedLock.getInstance();

    private final WakeUpTimer wakeUpTimer = WakeUpTimer.create(cpuLock);

    /**
     * The action classes hold only a machine reference, so these static accessors read and write
     * its private state for them; each setter returns the value it assigned.
     */
    static int setRetryDelay(ConnectionStateMachine m, int d) {
        return m.retryDelay = d;
    }

    static long setConnectedAt(ConnectionStateMachine m, long t) {
        return m.connectedAt = t;
    }

    static CpuSpeedLock getCpuLock(ConnectionStateMachine m) {
        return m.cpuLock;
    }

    /**
     * Adds to the delay and returns the new total; for example, 1000 plus 500 gives 1500.
     */
    static int addRetryDelay(ConnectionStateMachine m, int i) {
        return m.retryDelay += i;
    }

    static Signal getNetworkAvailableEvent(ConnectionStateMachine m) {
        return m.eventNetworkAvailable;
    }

    static boolean isAutoReconnect(ConnectionStateMachine m) {
        return m.autoReconnect;
    }

    static Signal getConnectionNeededEvent(ConnectionStateMachine m) {
        return m.eventConnectionNeeded;
    }

    static int getRetryDelay(ConnectionStateMachine m) {
        return m.retryDelay;
    }

    static Signal getRetryTriggeredEvent(ConnectionStateMachine m) {
        return m.eventRetryConnectionTriggered;
    }

    static WakeUpTimer getWakeUpTimer(ConnectionStateMachine m) {
        return m.wakeUpTimer;
    }

    static String getHostName(ConnectionStateMachine m) {
        return m.hostName;
    }

    static String getServerName(ConnectionStateMachine m) {
        return m.serverName;
    }

    static boolean isServerWaitEnabled(ConnectionStateMachine m) {
        return m.serverWaitEnabled;
    }

    static Signal getServerReadyEvent(ConnectionStateMachine m) {
        return m.eventServerReady;
    }

    static Signal getSocketDisconnectsEvent(ConnectionStateMachine m) {
        return m.eventSocketDisconnects;
    }
    
    static long getConnectedAt(ConnectionStateMachine m) {
        return m.connectedAt;
    }

    public ConnectionStateMachine() {
        super("ConnectionStateMachine");
    }

    /**
     * Wires every state's entry, exit and transition actions to the given handler, then sets
     * DISCONNECTED as the initial state and starts the machine.
     */
    public void initialize(ConnectionRequest conn, ConnectionHandler handler) {
        listener = handler;

        stateDisconnected.addTransition(eventClientRequestsConnection,
        stateWaitingForNetworkAvailable);
        stateDisconnected.setEntryAction(new DisconnectedAction(this, handler));

        // On entry, NetworkAvailableAction checks the handler. If the network is up, it signals
        // networkAvailable itself, moving straight on to WAITING_BEFORE_OPENING_SOCKET.
        stateWaitingForNetworkAvailable.setEntryAction(new NetworkAvailableAction(this, handler));
        stateWaitingForNetworkAvailable.addTransition(eventNetworkAvailable,
        stateWaitingBeforeOpeningSocket);
        stateWaitingForNetworkAvailable.addTransition(eventConnectionNotNeeded, stateWaitingForNeedingConnection);
        // The only user-disconnect transition for the waiting states, and it is registered on
        // their parent.
        stateWaitingForConnection.addTransition(eventUserRequestsDisconnection, stateDisconnected, new WaitingDisconnectAction(this, handler));
        stateWaitingForNeedingConnection.setEntryAction(new ReconnectTask(this));

        stateWaitingForNeedingConnection.addTransition(eventConnectionNeeded, stateWaitingForNetworkAvailable);

        // One ConnectRetryTask instance serves both the retry trigger and the connection-needed
        // signal into CONNECTING_SOCKET.
        final ConnectRetryTask action = new ConnectRetryTask(this, handler);
        stateWaitingBeforeOpeningSocket.addTransition(eventRetryConnectionTriggered, stateConnectingSocket, action);
        stateWaitingBeforeOpeningSocket.addTransition(eventConnectionNeeded, stateConnectingSocket, action);
        stateWaitingBeforeOpeningSocket.addTransition(eventConnectionNotNeeded, stateWaitingForNeedingConnection);
        // networkAvailable while waiting to open the socket goes back to
        // WAITING_FOR_NETWORK_AVAILABLE, whose entry action checks the network again.
        stateWaitingBeforeOpeningSocket.addTransition(eventNetworkAvailable, stateWaitingForNetworkAvailable);
        stateWaitingBeforeOpeningSocket.setEntryAction(new ReconnectScheduler(this, handler));
        stateWaitingBeforeOpeningSocket.setExitAction(new TimerPurgeTask(this));

        // User disconnect leads to DISCONNECTED; every other failure below leads to
        // WAITING_FOR_NEEDING_CONNECTION after its action reports it.
        stateConnecting.addTransition(eventUserRequestsDisconnection, stateDisconnected, new TimeoutNotifyTask(this, handler));
        stateConnecting.addTransition(eventNoSuchHost, stateWaitingForNeedingConnection, new ErrorNotifyTask(this, handler));
        stateConnecting.addTransition(eventCertificateWrong, stateWaitingForNeedingConnection, new CertificateWrongAction(this, handler));
        stateConnecting.addTransition(eventCertificateVerificationImpossible, stateWaitingForNeedingConnection, new VerificationImpossibleAction(this, handler));
        stateConnecting.addTransition(eventSocketDisconnects, stateWaitingForNeedingConnection, new ServerErrorAction(this, handler));
        // Entering CONNECTING_SOCKET asks the handler to open the connection; socketConnects then
        // moves on to waiting for the server.
        stateConnectingSocket.setEntryAction(new SocketConnectingEntryAction(this, handler));
        stateConnectingSocket.addTransition(eventSocketConnects,
        stateWaitingForServerReady);
        stateWaitingForServerReady.setEntryAction(new ServerReadyEntryAction(this));
        stateWaitingForServerReady.addTransition(eventServerReady,
        stateConnected);
        // If serverReady does not arrive within the 60000 timeout, ServerReadyTimeoutAction drops
        // the connection and signals socketDisconnects.
        stateWaitingForServerReady.setTimeout(60000, handler.getEventQueue(), new ServerReadyTimeoutAction(this, handler));
        stateConnected.setEntryAction(new ConnectedEntryAction(this, handler));
        stateConnected.setExitAction(new ConnectedExitAction(this, handler));
        stateConnected.addTransition(eventSocketDisconnects, stateWaitingForNeedingConnection,
                new ConnectionLostAction(this, handler)
        );
        stateConnected.addTransition(eventUserRequestsDisconnection, stateDisconnected,
                new ConnectedDisconnectAction(this, handler)
        );
        // A new connect request while CONNECTED starts over from WAITING_FOR_NETWORK_AVAILABLE.
        stateConnected.addTransition(eventClientRequestsConnection, stateWaitingForNetworkAvailable);

        // The initial state is set only after every transition exists, and then the machine
        // starts.
        setInitialState(stateDisconnected);
        start();
    }

    void connect() {
        processSignal(eventClientRequestsConnection);
    }

    void disconnect() {
        processSignal(eventUserRequestsDisconnection);
    }

    public void onNetworkAvailable() {
        // The delay is set before the signal so that any action run by this transition sees 1000.
        retryDelay = 1000;
        processSignal(eventNetworkAvailable);
    }

    public void onSocketDisconnected() {
        processSignal(eventSocketDisconnects);
    }

    public void onNoSuchHost(String hostname) {
        // The host is stored before the signal so that the transition action can read it through
        // getHostName.
        hostName = hostname;
        processSignal(eventNoSuchHost);
    }

    public void onCertificateWrong(final String hostname) {
        // serverName must be set before the signal, because CertificateWrongAction reads it into
        // its ErrorEvent.
        serverName = hostname;
        processSignal(eventCertificateWrong);
    }

    public void onCertificateVerificationImpossible(final String hostname) {
        serverName = hostname;
        processSignal(eventCertificateVerificationImpossible);
    }

    public void onSocketConnected() {
        processSignal(eventSocketConnects);
    }

    public void onServerReady() {
        processSignal(eventServerReady);
    }

    public void setServerWaitEnabled(boolean enabled) {
        serverWaitEnabled =  enabled;
    }

    public void onRetryTriggered() {
        // A manual retry clears the delay and re-enables auto-reconnect before it signals.
        retryDelay = 0;
        autoReconnect = true;
        processSignal(eventRetryConnectionTriggered);
    }

    public boolean isDisconnected() {
        return isInState(stateDisconnected);
    }

    /**
     * Besides storing the flag, it signals connectionNeeded or connectionNotNeeded; for example,
     * false while in WAITING_BEFORE_OPENING_SOCKET moves to WAITING_FOR_NEEDING_CONNECTION.
     */
    public void setAutoReconnect(boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
        processSignal(autoReconnect ?
                eventConnectionNeeded :
                eventConnectionNotNeeded);
    }

    @Override
    protected String describeExtra() {
        // Appends host and primary port once initialize has set the listener; otherwise it falls
        // back to the base description.
        return listener != null ? " [" + listener.getHost() + ":" + listener.getPrimaryPort() + "]" : super.describeExtra();
    }

}
