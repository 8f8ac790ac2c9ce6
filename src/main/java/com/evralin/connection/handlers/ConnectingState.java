/*
 * Runs one connection attempt as a state of an outer machine, using its own inner machine. The
 * inner machine moves from waiting for the network, through a version check, to a settings
 * request, and ends in a connected or failed phase. The constructor wires every phase, transition,
 * timeout and action; entering this state runs ConnectStarter and leaving it runs ExitAction. The
 * helper action classes in this package reach the private fields only through the static accessors
 * below. The reconnect flag decides whether a lost or failed protocol ends the attempt or sends it
 * back to waiting.
 */
package com.evralin.connection.handlers;

import com.evralin.engine2.ApplicationContext;
import com.evralin.core.commands.CommandDispatcher;
import com.evralin.session2.NetworkSession;
import com.evralin.session2.SessionController;
import com.evralin.network.ConnectionHandler;
import com.evralin.network.packet.Connection;
import com.evralin.network.message.ClientInfo;
import com.evralin.network.message.Endpoint;
import com.evralin.network.message.ServerInfo;
import com.evralin.recipient.Identity;
import com.evralin.strings.StringsLoader;
import com.evralin.utils.QnVersion;
import com.evralin.utils.device.QnDeviceInfo;
import com.evralin.utils.logger.Logger;
import com.evralin.utils.a.Signal;
import com.evralin.utils.a.State;
import com.evralin.utils.a.StateMachine;

public class ConnectingState extends State {
    private final Credentials        owner;
    private final ConnectionFlags    ownerTimers;
    private final Connection client;
    private final ConnectionHandler network;
    private final SessionController dispatcher;
    private final CommandDispatcher  settingsStore;
    
    /**
     * Both listeners post to the application thread. stateListener is attached only between the
     * entry and exit actions, while connectionListener is added to the session once, in the
     * constructor.
     */
    private final VersionStatusHandler stateListener;
    private final NetworkEventHandler  connectionListener;
    
    /**
     * The inner machine is separate from the outer machine m, and ConnectStarter starts it each
     * time this state is entered.
     */
    private final StateMachine machine;
    
    /**
     * connectingPhase serves only as the parent of the three working phases, which share its
     * transitions and exit action. connectedPhase and failedPhase are created without a parent.
     */
    private final State connectingPhase    = new State("connecting in general");
    private final State waitingServerPhase = new State("waiting for server connection", connectingPhase);
    private final State checkVersionPhase  = new State("checking version of client and server", connectingPhase);
    private final State requestSettingsPhase = new State("requesting settings from server", connectingPhase);
    private final State connectedPhase = new State("connecting successful");
    private final State failedPhase    = new State("connecting failed");
    
    private final Signal protocolLostEvent      = new Signal("Network protocol lost connection");
    private final Signal protocolFailedEvent    = new Signal("Connection attempt by network protocol has failed");
    private final Signal protocolConnectedEvent = new Signal("Network protocol connects");
    private final Signal okVersionEvent         = new Signal("Server report okay version");
    private final Signal settingsReceivedEvent  = new Signal("Server sent application settings");
    private final Signal badVersionEvent        = new Signal("Server reports bad version");
    private final Signal timeDiffEvent          = new Signal("Server time differs too much");
    private final Signal cancelEvent            = new Signal("User cancels");
    
    /**
     * A single TimeoutAction instance is shared by the timeouts of the version phase and the
     * settings phase.
     */
    private final Runnable timeoutAction2;
    
    /**
     * Id of the pending status request, or -1 when there is none. ConnectStarter sets it and
     * CancelAction clears it.
     */
    private int  settingsId = -1;
    public boolean retryEnabled = true;
    
    private final static Logger LOG = Logger.getClassLogger(ConnectingState.class);
    
    public ConnectingState(String name, State parent, ApplicationContext settings, Credentials who,
                    StateMachine m,
                    Signal successEvent, Signal failureEvent,
                    boolean reconnect, boolean autoRetry)
    {
        super(name, parent);
        
        owner       = who;
        ownerTimers = who.policy;
        
        final NetworkSession svc = settings.getNetwork();
        client      = svc.getConnection();
        network     = client.getNetwork();
        // Each ConnectingState gets its own SessionController, which posts connect tasks to the
        // application thread.
        dispatcher  = new SessionController(svc, settings.getThread());
        settingsStore      = settings.getCache();
        stateListener      = new VersionStatusHandler(this, settings.getThread());
        connectionListener = new NetworkEventHandler(this, settings.getThread());
        svc.addListener(connectionListener);
        
        machine = new StateMachine("ConnectingToServerStateMachine");
        // Every start of the inner machine begins in waitingServerPhase. That phase's own
        // transition leaves only on protocolConnectedEvent.
        machine.setInitialState(waitingServerPhase);
        
        setEntryAction(new ConnectStarter(this, autoRetry, settings, who));
        setExitAction(new ExitAction(this));
        
        timeoutAction2 = new TimeoutAction(this);
        
        // A cancel while any child phase is active ends the attempt in failedPhase.
        connectingPhase.addTransition(cancelEvent, failedPhase);
        
        waitingServerPhase.addTransition(protocolConnectedEvent, checkVersionPhase);
        
        // Without reconnect, a lost or failed protocol in any child phase ends in failedPhase.
        // With reconnect, only the version and settings phases react, by returning to
        // waitingServerPhase, and waiting itself gets no transition for these signals.
        if (!reconnect) {
            connectingPhase.addTransition(protocolLostEvent,   failedPhase);
            connectingPhase.addTransition(protocolFailedEvent, failedPhase);
        }
        
        // The version phase leaves on okVersionEvent to request settings, or on badVersionEvent or
        // timeDiffEvent to fail.
        checkVersionPhase.setEntryAction(new VersionCheckAction(this, who));
        checkVersionPhase.addTransition(okVersionEvent, requestSettingsPhase);
        checkVersionPhase.addTransition(badVersionEvent, failedPhase);
        checkVersionPhase.addTransition(timeDiffEvent,   failedPhase);
        
        if (reconnect) {
            checkVersionPhase.addTransition(protocolLostEvent,   waitingServerPhase);
            checkVersionPhase.addTransition(protocolFailedEvent, waitingServerPhase);
        }
        
        // On timeout, TimeoutAction drops the connection and queues a failure text, but it fires
        // no signal into this machine itself.
        checkVersionPhase.setTimeout(Credentials.timeoutMillis, settings.getThread(), timeoutAction2);
        
        requestSettingsPhase.setEntryAction(new SettingsRequestAction(this));
        requestSettingsPhase.addTransition(settingsReceivedEvent, connectedPhase);
        requestSettingsPhase.setTimeout(Credentials.timeoutMillis, settings.getThread(), timeoutAction2);
        
        if (reconnect) {
            requestSettingsPhase.addTransition(protocolLostEvent,   waitingServerPhase);
            requestSettingsPhase.addTransition(protocolFailedEvent, waitingServerPhase);
        }
        
        // The exit action is set on the parent, so leaving the connecting phases for either
        // connectedPhase or failedPhase requeues a pending status request.
        connectingPhase.setExitAction(new CancelAction(this, autoRetry));
        
        // The final phases report to the outer machine m, with successEvent or failureEvent
        // respectively.
        connectedPhase.setEntryAction(new StopAndNotifyTask(this, m, successEvent));
        failedPhase.setEntryAction(new DisconnectAndStopTask(this, m, failureEvent));
    }
    
    /**
     * Called through startHandshake when the version phase is entered. The phase then waits for
     * okVersionEvent, badVersionEvent or timeDiffEvent, or for its timeout.
     */
    private void sendHandshake() {
        final Endpoint ep = new Endpoint();
        // The endpoint timestamp is the build date's getTime() value divided by 1000, which gives
        // whole seconds when getTime() counts milliseconds.
        ep.setTimestamp(QnVersion.getInstance().getBuildDate().getTime() / 1000);
        
        final ServerInfo si = new ServerInfo();
        // The ServerInfo name carries the current language, and the ClientInfo label carries the
        // device id.
        si.setName(StringsLoader.getInstance().getCurrentLanguage());
        
        final QnDeviceInfo di = QnDeviceInfo.getInstance();
        final ClientInfo ci = new ClientInfo();
        ci.setLabel(di.getDeviceId2());
        
        // A null account is sent as an empty string instead of failing.
        final Identity aor = owner.getAccount();
        
        client.sendHandshake(QnVersion.getInstance().getFullVersion(),
               QnVersion.getInstance().getCommitHash(),
               ep,
               QnVersion.getInstance().getBuildNumber(),
               20,
               di.getOsName(),
               di.getOsVersion(),
               di.getModel(),
               aor != null ? aor.toString() : "",
               QnVersion.getInstance().getAppName(),
               ci,
               si,
               new byte[0]);
    }
    
    /**
     * The settings phase only sends a ping request. The phase completes on settingsReceivedEvent
     * or runs into its timeout.
     */
    private void requestServerSettings() {
        client.sendPingRequest();
    }
    
    /**
     * Package-level static accessors let the action classes, which hold only a ConnectingState
     * reference, reach its private fields. setSettingsId returns the value it stored.
     */
    static int setSettingsId( ConnectingState state, int id )
    {
        return state.settingsId = id;
    }
    
    static VersionStatusHandler getStateListener( ConnectingState state )
    {
        return state.stateListener;
    }
    
    static Connection getClient( ConnectingState state )
    {
        return state.client;
    }
    
    static Signal getCancelEvent( ConnectingState state )
    {
        return state.cancelEvent;
    }
    
    static StateMachine getMachine( ConnectingState state )
    {
        return state.machine;
    }
    
    static CommandDispatcher getSettingsStore( ConnectingState state )
    {
        return state.settingsStore;
    }
    
    static ConnectionHandler getNetwork( ConnectingState state )
    {
        return state.network;
    }
    
    static Signal getProtocolConnectedEvent( ConnectingState state )
    {
        return state.protocolConnectedEvent;
    }
    
    static SessionController getDispatcher( ConnectingState state )
    {
        return state.dispatcher;
    }
    
    static void startHandshake( ConnectingState state )
    {
        state.sendHandshake();
    }
    
    static Signal getOkVersionEvent( ConnectingState state )
    {
        return state.okVersionEvent;
    }
    
    static void startSettingsRequest( ConnectingState state )
    {
        state.requestServerSettings();
    }
    
    static int getSettingsId( ConnectingState state )
    {
        return state.settingsId;
    }
    
    static Signal getProtocolLostEvent( ConnectingState state )
    {
        return state.protocolLostEvent;
    }
    
    static Signal getProtocolFailedEvent( ConnectingState state )
    {
        return state.protocolFailedEvent;
    }
    
    static Signal getSettingsReceivedEvent( ConnectingState state )
    {
        return state.settingsReceivedEvent;
    }
    
    static ConnectionFlags getOwnerTimers( ConnectingState state )
    {
        return state.ownerTimers;
    }
    
    static Signal getTimeDiffEvent( ConnectingState state )
    {
        return state.timeDiffEvent;
    }
    
    static Signal getBadVersionEvent( ConnectingState state )
    {
        return state.badVersionEvent;
    }
    
    static Logger getLog()
    {
        return LOG;
    }
}
