package com.evralin.engine2;

import com.evralin.channelkeys.StoreRegistry;
import com.evralin.channelkeys.TimerSource;
import com.evralin.d.callbacks.TimeoutManager;
import com.evralin.capability.CapabilityManager;
import com.evralin.call.state.CallController;
import com.evralin.keyexchange.KeyAgreementManager;
import com.evralin.keyexchange.SessionEventListener;
import com.evralin.keyexchange.SessionListenerAdapter;
import com.evralin.chat.persistent.ChatEntryType;
import com.evralin.chat.persistent.SessionManager;
import com.evralin.chat.persistent.ConversationManager;
import com.evralin.chat.persistent.PersistentChatHandler;
import com.evralin.chat.persistent.SubscriptionRegistry;
import com.evralin.core.commands.CommandDispatcher;
import com.evralin.contacts.Contact;
import com.evralin.core.GsmCallStateMonitor;
import com.evralin.contacts.ContactLookup;
import com.evralin.contacts.ContactManager;
import com.evralin.connection.handlers.AuthMarker;
import com.evralin.connection.handlers.ConnectionFlags;
import com.evralin.connection.handlers.Credentials;
import com.evralin.keyagreement.KeyAgreementManager2;
import com.evralin.keyagreement.KeyAgreementSettings;
import com.evralin.messaging.codec.SmsReceiver;
import com.evralin.d.messages.PersistentActionManager;
import com.evralin.session2.ConnectionFactory;
import com.evralin.session2.NetworkSession;
import com.evralin.session2.SessionController;
import com.evralin.session.UserSession;
import com.evralin.session.key.NullSessionListener;
import com.evralin.session.key.SessionKeyManager;
import com.evralin.session.key.SessionListener;
import com.evralin.startup.b;
import com.evralin.startup.AccountStage;
import com.evralin.startup.ContactStage;
import com.evralin.startup.ConversationStage;
import com.evralin.startup.DeviceStage;
import com.evralin.startup.KeysStage;
import com.evralin.startup.PresenceStage;
import com.evralin.startup.p;
import com.evralin.sync.StorageManager;
import com.evralin.recipient.Msisdn;
import com.evralin.recipient.Recipient;
import com.evralin.selection.ItemList;
import com.evralin.services.ResetHelper;
import com.evralin.utils.QnVersion;
import com.evralin.utils.datastorage.SecureStorage;
import com.evralin.utils.logger.Logger;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Provides the central nervous system of data exchange between a client 
 * application and the server. After being initialized and configured correctly
 * it allows to exchange chat messages and display presence state with other
 * users.
 */
public class ApplicationContext implements ClientApi {
    private ClientHooks factoryHooks;
    private ClientStateCheck stateCheck;
    private ConnectionSecurity security;
    private Hashtable handlers;
    private ContactLookup contactLookup;
    private KeyAgreementSettings keyAgreementSettings;
    private TimerSource timer;
    private ConversationSettings thread;
    private NetworkSession networkSession;
    private SessionController sessionController;
    private CommandDispatcher commandDispatcher;
    private TimeoutManager timeoutManager;
    private ClientSettings clientSettings;
    private Credentials credentials;
    private SmsReceiver hooks;
    private ContactManager contactManager;
    private ConversationManager connectionHandler;
    private p startupManager;
    private StorageManager notifier;
    private CapabilityManager pingService;
    private UserSession sessionManager;
    private KeyAgreementManager2 eventHandler;
    private SessionEventListener stateHandler;
    private SessionListener securityHandler;
    private PersistentActionManager actionManager;
    private PersistentChatHandler syncHandler;
    private StoreRegistry proxyHandler;
    private ActivityTracker activityTracker;
    private EngineCallbacks callbacks;
    /**
     * Filled by initStages and keyed by the boxed stage id. A stage with an id already in use
     * replaces the earlier entry.
     */
    Hashtable handlersByType;
    
    private static final Logger logger = Logger.getClassLogger( ApplicationContext.class );
    
    /**
     * These static accessors let StartupTask read the private fields from within the package.
     */
    static Hashtable handlersOf( final ApplicationContext context ) {
        return context.handlers;
    }
    
    static KeyAgreementSettings keyAgreementSettingsOf( final ApplicationContext context ) {
        return context.keyAgreementSettings;
    }
    
    /**
     * Constructs a new {@link ApplicationContext} instance.
     * 
     * @param networkManager the connection factory for the new engine instance.
     * 
     */
    public ApplicationContext(
        final ConnectionFactory networkManager,
        final Hashtable handlerFactories,
        final ContactLookup contactLookup,
        final ClientHooks factoryHooks,
        final KeyAgreementSettings pingTimer,
        final ClientStateCheck stateCheck,
        final ConnectionSecurity connectionSecurity,
        final ConversationSettings thread,
        final ConnectionFlags configuration,
        final TimerSource proxy ) {
        // Order matters here. ResetHelper.initAll runs before any component is built. The network
        // session comes before everything that uses its connection. Credentials and hooks must
        // exist before initServices, because UserSession takes the credentials and initServices
        // attaches the conversation manager to the hooks.
        this.factoryHooks = factoryHooks;
        this.stateCheck = stateCheck;
        this.security = connectionSecurity;
        this.handlers = handlerFactories;
        this.contactLookup = contactLookup;
        this.keyAgreementSettings = pingTimer;
        this.timer = proxy;
        ResetHelper.initAll();
        logVersion();
        activityTracker = new ActivityTracker();
        this.thread = thread;
        networkSession = new NetworkSession( thread, networkManager );
        sessionController = new SessionController( networkSession, thread );
        commandDispatcher = new CommandDispatcher();
        timeoutManager = new TimeoutManager(
            commandDispatcher, networkSession.getConnection(), getThread() );
        clientSettings = new ClientSettings( networkSession.getConnection(), thread );
        credentials = new Credentials( this, networkSession.getConnection(), configuration );
        hooks = new SmsReceiver( this );
        // Every value in the handler table must be a SessionManager, or this cast throws
        // ClassCastException.
        final Enumeration iterator = handlerFactories.elements();
        while( iterator.hasMoreElements() ) {
            (( SessionManager )iterator.nextElement() ).removeGroup( this );
        }
        initServices();
        // Submits the startup task to the engine thread, so it runs there rather than on the
        // calling thread.
        loadSettings();
        startupManager = new p( this );
        // The stages are built last and receive this context, after all services exist.
        initStages();
    }
    
    private void logVersion() {
        logger.info( "Application: " + QnVersion.getInstance().getAppName() );
        logger.info( "Version: " + QnVersion.getInstance().getFullVersion() );
        logger.info( "Git-Hash: " + QnVersion.getInstance().getCommitHash() );
        logger.info( "Built-On: " + QnVersion.getInstance().getBuildDate() );
        logger.info( "Build-Type: " + QnVersion.getInstance().getChannel() );
        logger.info( "Customer: " + QnVersion.getInstance().getServiceName() );
        logger.info( "OS: " + QnVersion.getInstance().getPlatform() );
    }
    
    /**
     * Checks whether this engine instance takes part in group chats.
     * 
     * @return true if the engine instance supports group chat, false otherwise.
     */
    public boolean hasGroupSupport() {
        // Group support means only that a TYPING handler is present. EngineConfig adds one only
        // when the network feature is enabled.
        return handlers.containsKey( ChatEntryType.TYPING );
    }
    
    /**
     * Adds a listener to group chat events that occur on this engine instance.
     *
     * @param listener group chat listener object.
     */
    public void setCallListener( final GsmCallStateMonitor listener ) {
        // Without group support, the listener is dropped without notice.
        if( hasGroupSupport() ) {
            (( CallController )handlers.get( ChatEntryType.TYPING ) ).setPhone( listener );
        }
    }
    
    public KeyAgreementSettings getKeyAgreementSettings() {
        return keyAgreementSettings;
    }
    
    public ConnectionSecurity getConnectionSecurity() {
        return security;
    }
    
    /**
     * Unregisters the contact, conversation, session and capability components and clears their
     * references. The notifier and the sync handler are not cleared here; initServices replaces
     * them.
     */
    private void releaseServices() {
        contactManager.unregister();
        contactManager = null;
        connectionHandler.unregister();
        connectionHandler = null;
        sessionManager.unregister();
        sessionManager = null;
        eventHandler = null;
        stateHandler = null;
        securityHandler = null;
        pingService.unregister();
        pingService = null;
        actionManager = null;
        proxyHandler = null;
    }
    
    /**
     * Exactly one of stateHandler and securityHandler does real work. When compression is off,
     * KeyAgreementManager handles state and NullSessionListener stands in for security. When it is
     * on, SessionKeyManager is used and SessionListenerAdapter stands in.
     */
    private void initServices() {
        sessionManager = new UserSession( this, networkSession.getConnection(), thread, credentials );
        proxyHandler = new StoreRegistry( this );
        eventHandler = new KeyAgreementManager2( this );
        if( !security.isCompressed() ) {
            stateHandler = new KeyAgreementManager( this );
        } else {
            stateHandler = new SessionListenerAdapter();
        }
        if( security.isCompressed() ) {
            securityHandler = new SessionKeyManager( this );
        } else {
            securityHandler = new NullSessionListener();
        }
        // The contact manager must exist before anything is wired to it below.
        contactManager = contactLookup.lookup( this );
        eventHandler.setListener( contactManager );
        stateHandler.setKeyPool( contactManager );
        contactManager.setKeyExchange( stateHandler );
        contactManager.setKeyAgreementManager( eventHandler );
        notifier = new StorageManager( this );
        connectionHandler = new ConversationManager(
            this, networkSession.getConnection(), thread, handlers );
        // The conversation manager is registered with the contact manager, the event handler, the
        // state handler and the hooks. Each of these registrations is made again on every restart.
        contactManager.setConversationManager( connectionHandler );
        contactManager.setStorageManager( notifier );
        eventHandler.registerTracked( connectionHandler );
        stateHandler.dispatch( connectionHandler );
        hooks.setAccount( connectionHandler );
        pingService = new CapabilityManager( networkSession.getConnection(), thread, eventHandler );
        actionManager = new PersistentActionManager( this );
        syncHandler = new PersistentChatHandler( this );
    }
    
    private void loadSettings() {
        thread.submit( new StartupTask( this ) );
    }
    
    /**
     * Stops each component before releasing and rebuilding them. The network session, dispatcher,
     * timeout manager, client settings, credentials, hooks, activity tracker, startup manager and
     * stages survive a restart.
     */
    public void restart() {
        connectionHandler.close();
        getHistory().close();
        eventHandler.stop();
        stateHandler.stop();
        securityHandler.stop();
        actionManager.stop();
        syncHandler.stop();
        proxyHandler.shutdown();
        releaseServices();
        initServices();
    }
    
    /**
     * Provides access to the application hooks.
     * @return the application hooks.
     */
    public SmsReceiver getHooks() {
        return hooks;
    }
    
    /**
     * Provides access to the application's main network access interface.
     * @return the network access interface.
     */
    public NetworkSession getNetwork() {
        return networkSession;
    }
    
    /**
     * Provides access to the registry that contains all known subscriptions.
     * @return the subscription registry.
     */
    public SubscriptionRegistry getSubscriptionRegistry() {
        // The subscription registry and the conversation manager are the same object, and it is
        // replaced on restart.
        return connectionHandler;
    }
    
    /**
     * Provides access to the component that handles all message and subscription events.
     * @return the component that handles all message and subscription events.
     */
    public ConversationManager getConversationManager() {
        return connectionHandler;
    }
    
    public StorageManager getHistory() {
        return notifier;
    }
    
    public CapabilityManager getCapabilityManager() {
        return pingService;
    }
    
    /**
     * Provides access to the login session handler.
     * @return the login session handler.
     */
    public UserSession getSessionManager() {
        return sessionManager;
    }
    
    /**
     * Provides access to the local client's identity.
     * @return the local client's identity.
     */
    public Msisdn getLocalAddress() {
        // This reads from the session manager, which restart() replaces.
        return sessionManager.getConnectionDetails();
    }
    
    /**
     * Provides access to the local client's identity.
     * @return the local client's identity.
     */
    public Recipient getLocalRecipient() {
        return sessionManager.getConnectionInfo();
    }
    
    /**
     * Provides access to the local client's authentication marker.
     * @return the local client's authentication marker.
     */
    public AuthMarker getAuthMarker() {
        // The authentication marker and the credentials are the same object.
        return credentials;
    }
    
    /**
     * Provides access to the local client's credentials.
     * @return the local client's credentials.
     */
    public Credentials getCredentials() {
        return credentials;
    }
    
    /**
     * Provides access to the component that handles and dispatches all contact events.
     * @return the component that handles and dispatches all contact events.
     */
    public ContactManager getContactManager() {
        return contactManager;
    }
    
    public StoreRegistry getServices() {
        return proxyHandler;
    }
    
    /**
     * Provides access to the poster that handles and dispatches all keyExchange events.
     * @return the poster that handles and dispatches all keyExchange events.
     */
    public KeyAgreementManager2 getKeyAgreementManager() {
        return eventHandler;
    }
    
    /**
     * Provides access to the keyExchange's state.
     * @return the state in which the keyExchange is currently in.
     */
    public SessionEventListener getStateHandler() {
        return stateHandler;
    }
    
    /**
     * @return the security
     */
    public SessionListener getSessionKeys() {
        return securityHandler;
    }
    
    public PersistentActionManager getActionQueue() {
        return actionManager;
    }
    
    public PersistentChatHandler getConversationHandler() {
        return syncHandler;
    }
    
    public ConversationSettings getThread() {
        return thread;
    }
    
    public CommandDispatcher getCache() {
        return commandDispatcher;
    }
    
    public TimeoutManager getTimeoutManager() {
        return timeoutManager;
    }
    
    @Override
    public SecureStorage getDataStorage() {
        // Storage comes from the credentials, so it survives restart().
        return credentials.getSessionStore();
    }
    
    public ActivityTracker getFilterChain() {
        return activityTracker;
    }
    
    public ClientHooks getDeliveryPolicy() {
        return factoryHooks;
    }
    
    public TimerSource getClock() {
        return timer;
    }
    
    public void setAppComponent( final EngineCallbacks callbacks ) {
        this.callbacks = callbacks;
    }
    
    /**
     * Without callbacks, updates are dropped.
     */
    public void notifyContact( final Contact contact ) {
        if( callbacks != null ) {
            callbacks.onContactUpdated( contact );
        }
    }
    
    @Override
    public ItemList getSettings(){
        // Without callbacks, this returns a new empty list on each call rather than null.
        return callbacks == null ? new ItemList() : callbacks.getAuthInfo();
    }
    
    public ClientStateCheck getAvailabilityCheck() {
        return stateCheck;
    }
    
    public ClientSettings getSettingsManager() {
        return clientSettings;
    }
    
    public p getStartupManager() {
        return startupManager;
    }

    private void initStages() {
        handlersByType = new Hashtable();
        final b contactStage = new ContactStage( this );
        // Keys are boxed Integers because Hashtable takes objects. getHandler boxes the
        // same way for its lookups.
        handlersByType.put( new Integer( contactStage.getStageId() ), contactStage );
        final b deviceStage = new DeviceStage( this );
        handlersByType.put( new Integer( deviceStage.getStageId() ), deviceStage );
        final b presenceStage = new PresenceStage( this );
        handlersByType.put( new Integer( presenceStage.getStageId() ), presenceStage );
        final b accountStage = new AccountStage( this );
        handlersByType.put( new Integer( accountStage.getStageId() ), accountStage );
        final b conversationStage = new ConversationStage( this );
        handlersByType.put( new Integer( conversationStage.getStageId() ), conversationStage );
        final b keysStage = new KeysStage( this );
        handlersByType.put( new Integer( keysStage.getStageId() ), keysStage );
    }
    
    /**
     * Returns null for an id that has no stage.
     */
    public b getHandler( final int stageId ) {
        return ( b )handlersByType.get( new Integer( stageId ) );
    }
}
