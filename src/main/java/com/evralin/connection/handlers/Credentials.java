/*
 * Drives one account's login life cycle as a hierarchical state machine: from logged out, through
 * unlocking an encrypted local session store, connecting to the server and authenticating
 * remotely, and on to the offline, online and logout changes. The constructor creates every state
 * and signal, wires the transitions to task objects that each receive this instance, and then
 * starts the machine in the logged-out state. startLogin fills in the account, password and
 * storage, then fires the first signal, which chooses between the local-first flow and the direct
 * remote flow. Package-level static accessors let those tasks and handlers reach private fields
 * and methods. Static helpers keep persistent values such as the server name, user name, derived
 * password, EULA acceptance and crash recovery key in one shared settings object created in the
 * static initializer.
 */
package com.evralin.connection.handlers;

import com.evralin.engine2.ApplicationContext;
import com.evralin.contacts.InternalUserIdStore;
import com.evralin.events.Event;
import com.evralin.featurelist.bundlesettings.FeatureList;
import com.evralin.network.ConnectionHandler;
import com.evralin.network.packet.Connection;
import com.evralin.network.packet.ErrorEvent;
import com.evralin.network.packet.MessageVisitor;
import com.evralin.network.message.ServerInfo;
import com.evralin.recipient.Identity;
import com.evralin.security.CipherException;
import com.evralin.security.HashingServices;
import com.evralin.strings.LocalizedStrings;
import com.evralin.utils.Arrays;
import com.evralin.utils.QnUuid;
import com.evralin.utils.QnVersion;
import com.evralin.utils.datastorage.EncryptedFile;
import com.evralin.utils.datastorage.QnSettingsData;
import com.evralin.utils.datastorage.SecureStorage;
import com.evralin.utils.device.QnDeviceInfo;
import com.evralin.utils.logger.Logger;
import com.evralin.utils.a.Signal;
import com.evralin.utils.a.State;

import java.io.IOException;

/**
 * The stateMachine, protocol, dialogs and application members, and the shared signals such as
 * connectedState, cancelledState and lostConnectionState used below, come from the supertypes and
 * not from this class.
 */
public class Credentials extends LoginStateMachine implements AuthMarker
{
    /**
     * Used as the namespace for the shared settings object, so each static settings helper reads
     * and writes under this name.
     */
    private static final String appVersion = QnVersion.getInstance().getAppName();
    /**
     * Shared by all instances and by every static getter and setter; it is assigned once in the
     * static initializer before any of them can run.
     */
    private static QnSettingsData settings = null;
    /**
     * Built from the API version, so acceptance is recorded per API version; for example an API
     * version of 7 gives the key "eula_7", and a new API version starts out not accepted.
     */
    private static final String eulaKey;
    private static final Logger logger;
    /**
     * Timeout in milliseconds for the states that wait for a server answer to a login; 120000 is
     * two minutes, and the constructor lowers it to 60000 in debug builds.
     */
    protected static int timeoutMillis;
    private SecureStorage sessionStore;
    private InternalUserIdStore cryptoContext;
    private String secondaryKey;
    /**
     * Holds either a full password or only its derived key bytes, as tested by hasPassword and
     * hasKey; null means no password is available.
     */
    private EncryptionKey password;
    private PasswordState loginHandler;
    /**
     * Reason code for a forced logout that showErrorMessage turns into text; 100 is the value it
     * resets to after showing a message.
     */
    public int errorCode;
    /**
     * Set from startLogin's keepPassword argument; clearPasswordIfNotKept keeps the in-memory
     * password only when this is true, and storePassword passes it to shouldStorePassword.
     */
    private boolean remoteFlag;
    /**
     * Set from startLogin's allowMissingPassword argument; while true, storePassword leaves the
     * remembered session data in place on its non-storing path, and setPassword clears it.
     */
    private boolean accountFlag;
    /**
     * Set by goOnline before its signal is processed and read by tasks through
     * isReportNetworkError.
     */
    private boolean reportNetworkError;
    protected boolean loggedOutFlag;
    /**
     * Set by onLogin when the machine is not locally logged in; tasks read and reset it through
     * the static accessors.
     */
    private boolean logoutFlag;
    private boolean directFlow;
    private boolean autoLogoutDisabled;
    /**
     * isFirstFlag on this object selects which rule shouldStorePassword applies.
     */
    final ConnectionFlags policy;
    private Identity account;
    private String userName;
    private String userIdentity;
    private boolean enabledFlag;
    public HashingServices hashingServices;
    private final ConnectionHandler networkConnection;
    private final LoginMessageHandler networkListener2;
    /**
     * Read from settings in the constructor; null means none, and then getSecondaryPasswordBytes
     * returns null so the login requests carry no secondary key.
     */
    private String secondaryPassword;
    /**
     * Makes sure pauseSession sends only one pause until resumeSession sends a resume.
     */
    boolean pushPaused;
    /**
     * Created only when the push feature is enabled; otherwise it stays null, so callers of
     * getPushHandler must check for null.
     */
    private ConnectionManager pushHandler;
    protected ProvisionCommands pushListener;
    private String gcmToken;
    private int retryCount;
    private int retryIndex;
    /**
     * Passed as the timeout action of the two states that wait for the server to answer a login.
     */
    private final Runnable retryRunnable;
    /**
     * Runs as the transition action whenever the local login falls through to the direct remote
     * flow.
     */
    private final Runnable releaseRunnable;
    private ProvisionContext stateHelper;
    private ConnectingState waitingForServer;
    private ConnectingState waitingForServerDirect;
    private LoginFlow authorizingDirect;
    private LoginFlow authorizingDevice;
    private final State stateShowProgress;
    private final State stateLoggedOut;
    private final State stateLocallyLoggedIn;
    private final State stateOffline;
    private final State stateRemotelyLoggedIn;
    private final State stateRemoteLoggingIn;
    private final State stateLocalLoginRequested;
    private final State stateServerCheckingPassword;
    private final State stateServerChangingPassword;
    private final State stateTryingRemoteLogin;
    private final State stateCheckingRemembered;
    private final State stateUserReregister;
    private final State stateChangingPassword;
    private final State stateCheckRemoteLogin;
    private final State stateChangingTempPassword;
    private Signal evtUserLoginRequest;
    private Signal evtOnlyHashedPassword;
    private Signal evtLocalStorageMissing;
    private Signal evtDirectRemoteLogin;
    private Signal evtNetworkConnected;
    private Signal evtTempPasswordRequiresChange;
    private Signal evtLocalStorageAccessible;
    private CredentialState evtServerGrantsLogin;
    private CredentialState evtServerValidPassword;
    private Signal evtNoPassword;
    private Signal evtWrongCredentials;
    private Signal evtWrongCredentialsAbort;
    private Signal evtUnauthorizedDevice;
    private Signal evtWrongSessionKey;
    private Signal evtPasswordRemembered;
    Signal evtChangePasswordRequest;
    private Signal evtGoOfflineRequest;
    private Signal evtGoOnlineRequest;
    private NotifyFlagState evtLogoutRequest;
    private Signal evtServerForcedLogout;
    private Signal evtPasswordOutOfSync;
    Signal evtSecurityException;
    protected Signal evtAuthDeviceOk;
    protected Signal evtAuthDeviceFailed;
    protected Signal evtAuthDeviceReregister;
    protected Signal evtAuthDeviceNoCredentials;
    /**
     * Dialog id of the certificate notice currently shown, or -1 when none is shown.
     */
    private int noticeId;
    /**
     * Dialog id of the login progress dialog, or -1 when none is shown; showProgress and
     * hideProgress keep at most one open.
     */
    private int progressId;

    static
    {
        // The rename runs before getInstance so that getInstance already sees anything the rename
        // moves under the appVersion name.
        QnSettingsData.rename2("QtalkSecure.pref", appVersion);
        settings = QnSettingsData.getInstance(appVersion);
        eulaKey = new StringBuffer().append("eula_").append(QnVersion.getInstance().getApiVersion()).toString();
        logger = Logger.getClassLogger(Credentials.class);
        timeoutMillis = 120000;
    }

    /**
     * The static methods from here to callClearPasswordIfNotKept give the task and handler
     * classes, which are built with this instance, access to private members; each setter returns
     * the value it assigned so it can be used inside an expression.
     */
    static String getGcmToken(Credentials credentials)
    {
        return credentials.gcmToken;
    }

    static void callSendPushToken(Credentials credentials)
    {
        credentials.sendPushToken();
    }

    static State getOfflineState(Credentials credentials)
    {
        return credentials.stateOffline;
    }

    static String getUserIdentityField(Credentials credentials)
    {
        return credentials.userIdentity;
    }

    static void callHandleLogout(Credentials credentials)
    {
        credentials.handleLogout();
    }

    static ConnectionManager getPushHandlerField(Credentials credentials)
    {
        return credentials.pushHandler;
    }

    static boolean isDirectFlowField(Credentials credentials)
    {
        return credentials.directFlow;
    }

    static void callResetFirstRun(Credentials credentials)
    {
        credentials.resetFirstRun();
    }

    static String getSecondaryKeyField(Credentials credentials)
    {
        return credentials.secondaryKey;
    }

    static void callSendCredentials(Credentials credentials)
    {
        credentials.sendCredentials();
    }

    static Signal getNoPasswordEvent(Credentials credentials)
    {
        return credentials.evtNoPassword;
    }

    static int getRetryIndexField(Credentials credentials)
    {
        return credentials.retryIndex;
    }

    static Signal getPasswordRememberedEvent(Credentials credentials)
    {
        return credentials.evtPasswordRemembered;
    }

    static Signal getWrongSessionKeyEvent(Credentials credentials)
    {
        return credentials.evtWrongSessionKey;
    }

    static CredentialState getServerValidPasswordEvent(Credentials credentials)
    {
        return credentials.evtServerValidPassword;
    }

    static boolean isRemoteFlagField(Credentials credentials)
    {
        return credentials.remoteFlag;
    }

    static Signal getWrongAbortEvent(Credentials credentials)
    {
        return credentials.evtWrongCredentialsAbort;
    }

    static Signal getWrongCredentialsEvent(Credentials credentials)
    {
        return credentials.evtWrongCredentials;
    }

    static Signal getTempPasswordEvent(Credentials credentials)
    {
        return credentials.evtTempPasswordRequiresChange;
    }

    static Signal getUnauthorizedDeviceEvent(Credentials credentials)
    {
        return credentials.evtUnauthorizedDevice;
    }

    static Signal getForcedLogoutEvent(Credentials credentials)
    {
        return credentials.evtServerForcedLogout;
    }

    static void callSaveSessionKeyToStore(Credentials credentials)
    {
        credentials.saveSessionKeyToStore();
    }

    static Signal getNetworkConnectedEvent(Credentials credentials)
    {
        return credentials.evtNetworkConnected;
    }

    static boolean isReportNetworkError(Credentials credentials)
    {
        return credentials.reportNetworkError;
    }

    static NotifyFlagState getLogoutRequestState(Credentials credentials)
    {
        return credentials.evtLogoutRequest;
    }

    static int setRetryCount(Credentials credentials, int count)
    {
        credentials.retryCount = count;
        return count;
    }

    static InternalUserIdStore setCryptoContext(Credentials credentials, InternalUserIdStore internalUserIdStore)
    {
        credentials.cryptoContext = internalUserIdStore;
        return internalUserIdStore;
    }

    static PasswordState setLoginHandler(Credentials credentials, PasswordState passwordState)
    {
        credentials.loginHandler = passwordState;
        return passwordState;
    }

    static ConnectionHandler getNetworkConnection(Credentials credentials)
    {
        return credentials.networkConnection;
    }

    static SecureStorage setSessionStore(Credentials credentials, SecureStorage encryptedStorage)
    {
        credentials.sessionStore = encryptedStorage;
        return encryptedStorage;
    }

    static String setSecondaryKey(Credentials credentials, String key)
    {
        credentials.secondaryKey = key;
        return key;
    }

    static void callSetPassword(Credentials credentials, EncryptionKey encryptionKey)
    {
        credentials.setPassword(encryptionKey);
    }

    static void callStartLogin(Credentials credentials, Identity identity, String passwordText, String name, boolean directRemote, boolean keepPassword, boolean allowMissingPassword)
    {
        credentials.startLogin(identity, passwordText, name, directRemote, keepPassword, allowMissingPassword);
    }

    static boolean setLogoutFlag(Credentials credentials, boolean flag)
    {
        credentials.logoutFlag = flag;
        return flag;
    }

    /**
     * Pre-increment returns the new count; for example a count of 2 becomes 3, and 3 is returned.
     */
    static int incrementRetryCount(Credentials credentials)
    {
        return ++credentials.retryCount;
    }

    static EncryptionKey setPasswordField(Credentials credentials, EncryptionKey encryptionKey)
    {
        credentials.password = encryptionKey;
        return encryptionKey;
    }

    static void callSendNotificationToken(Credentials credentials, String token)
    {
        credentials.sendNotificationToken(token);
    }

    static boolean setReportNetworkError(Credentials credentials, boolean flag)
    {
        credentials.reportNetworkError = flag;
        return flag;
    }

    static String getStatusMessageFor(Credentials credentials, int status)
    {
        return credentials.getStatusMessage(status);
    }

    static int setRetryIndex(Credentials credentials, int index)
    {
        credentials.retryIndex = index;
        return index;
    }

    static SecureStorage getSessionStoreField(Credentials credentials)
    {
        return credentials.sessionStore;
    }

    static String setGcmToken(Credentials credentials, String token)
    {
        credentials.gcmToken = token;
        return token;
    }

    static boolean callShouldStorePassword(Credentials credentials, boolean flag)
    {
        return credentials.shouldStorePassword(flag);
    }

    static boolean isAccountFlag(Credentials credentials)
    {
        return credentials.accountFlag;
    }

    static boolean setDirectFlow(Credentials credentials, boolean flag)
    {
        credentials.directFlow = flag;
        return flag;
    }

    static void callLoadSessionKey(Credentials credentials)
    {
        credentials.loadSessionKey();
    }

    static void callResetSession(Credentials credentials)
    {
        credentials.resetSession();
    }

    static EncryptionKey getPasswordField(Credentials credentials)
    {
        return credentials.password;
    }

    static InternalUserIdStore getCryptoContextField(Credentials credentials)
    {
        return credentials.cryptoContext;
    }

    static Identity getAccountField(Credentials credentials)
    {
        return credentials.account;
    }

    static Signal getLocalAccessibleEvent(Credentials credentials)
    {
        return credentials.evtLocalStorageAccessible;
    }

    static void callShowFirstRunDialog(Credentials credentials)
    {
        credentials.showFirstRunDialog();
    }

    static Signal getOnlyHashedPasswordEvent(Credentials credentials)
    {
        return credentials.evtOnlyHashedPassword;
    }

    static int getRetryCount(Credentials credentials)
    {
        return credentials.retryCount;
    }

    static ProvisionContext getStateHelperField(Credentials credentials)
    {
        return credentials.stateHelper;
    }

    static Signal getLocalStorageMissingEvent(Credentials credentials)
    {
        return credentials.evtLocalStorageMissing;
    }

    static Runnable getReleaseRunnable(Credentials credentials)
    {
        return credentials.releaseRunnable;
    }

    static Logger getLogger()
    {
        return logger;
    }

    static Signal getLogoutRequestEvent(Credentials credentials)
    {
        return credentials.evtGoOfflineRequest;
    }

    static Signal getOnlineRequestEvent(Credentials credentials)
    {
        return credentials.evtGoOnlineRequest;
    }

    static void callSaveSessionKey(Credentials credentials)
    {
        credentials.saveSessionKey();
    }

    static boolean isLogoutFlag(Credentials credentials)
    {
        return credentials.logoutFlag;
    }

    static String getUserNameField(Credentials credentials)
    {
        return credentials.userName;
    }

    static PasswordState getPasswordHolder(Credentials credentials)
    {
        return credentials.loginHandler;
    }

    static CredentialState getServerGrantsEvent(Credentials credentials)
    {
        return credentials.evtServerGrantsLogin;
    }

    static Signal getOutOfSyncEvent(Credentials credentials)
    {
        return credentials.evtPasswordOutOfSync;
    }

    static void callResetSecondaryPassword(Credentials credentials)
    {
        credentials.resetSecondaryPassword();
    }

    static void callClearPasswordIfNotKept(Credentials credentials)
    {
        credentials.clearPasswordIfNotKept();
    }

    /**
     * The order matters: states and signals are created first, then stateHelper, whose events the
     * transitions refer to, then the wait and task objects; setupStateMachine must run before
     * init, because init starts the machine and runs the entry action of the logged-out state.
     */
    public Credentials(ApplicationContext applicationContext, Connection connection, ConnectionFlags provisionContext)
    {
        super(applicationContext, connection);
        errorCode = 100;
        remoteFlag = false;
        reportNetworkError = false;
        loggedOutFlag = false;
        logoutFlag = false;
        directFlow = false;
        autoLogoutDisabled = false;
        enabledFlag = true;
        hashingServices = HashingServices.getInstance();
        pushPaused = false;
        noticeId = -1;
        progressId = -1;
        // A second constructor argument names the enclosing state; for example offline, remote
        // logging in and remotely logged in all sit inside stateLocallyLoggedIn, and the
        // direct-flow states sit inside stateShowProgress.
        stateShowProgress = new State("show login progress");
        stateLoggedOut = new State("locally (i. e. completely) logged out");
        stateLocalLoginRequested = new State("local login requested", stateShowProgress);
        stateLocallyLoggedIn = new State("locally logged in, but not remotely");
        stateServerCheckingPassword = new State("server checking password (direct remote login flow)", stateShowProgress);
        stateServerChangingPassword = new State("server changing password (direct remote login flow)", stateShowProgress);
        stateRemoteLoggingIn = new State("logging in remotely (while locally logged in)", stateLocallyLoggedIn);
        stateOffline = new State("offline", stateLocallyLoggedIn);
        stateRemotelyLoggedIn = new State("remotely logged in", stateLocallyLoggedIn);
        stateChangingPassword = new State("changing password", stateRemotelyLoggedIn);
        stateCheckRemoteLogin = new State("locally logged in, check whether to login remotely", stateLocallyLoggedIn);
        stateTryingRemoteLogin = new State("trying to remotely login", stateRemoteLoggingIn);
        stateCheckingRemembered = new State("checking whether there is a remembered password (due to lost session or reprovisioning)", stateRemoteLoggingIn);
        stateUserReregister = new State("user confirming to reregister (due to wrong credentials or the like)", stateRemoteLoggingIn);
        stateChangingTempPassword = new State("changing temporary password", stateRemoteLoggingIn);
        evtUserLoginRequest = new Signal("User requests login");
        evtOnlyHashedPassword = new Signal("only hashed password available while plain would be needed");
        evtLocalStorageMissing = new Signal("localStorageNotYetExists");
        evtDirectRemoteLogin = new Signal("User requests directlyRemote login");
        evtNetworkConnected = new Signal("Network protocol connects");
        evtTempPasswordRequiresChange = new Signal("Server reports temporary password, requests change");
        evtLocalStorageAccessible = new Signal("Local storage is accessible with the given password");
        // These two are CredentialState objects built with this instance instead of plain Signals,
        // and evtLogoutRequest below is a NotifyFlagState whose awaitingKey flag handleLogout
        // reads.
        evtServerGrantsLogin = new CredentialState(this, "Server grants login");
        evtServerValidPassword = new CredentialState(this, "Server reports valid password");
        evtNoPassword = new Signal("No password available");
        evtWrongCredentials = new Signal("Server reports wrong credentials");
        evtWrongCredentialsAbort = new Signal("Server reports wrong credentials: aborting");
        evtUnauthorizedDevice = new Signal("Server reports unauthorized device");
        evtWrongSessionKey = new Signal("Server report wrong session key");
        evtPasswordRemembered = new Signal("Password remembered");
        evtChangePasswordRequest = new Signal("User requests to change his password");
        evtGoOfflineRequest = new Signal("User requests to go offline");
        evtGoOnlineRequest = new Signal("User requests to go online");
        evtLogoutRequest = new NotifyFlagState(this, "User requests logout");
        evtServerForcedLogout = new Signal("Server forces logout or denies login");
        evtPasswordOutOfSync = new Signal("Local and remote password are out of sync");
        evtSecurityException = new Signal("Security exception");
        evtAuthDeviceOk = new Signal("Authorizing device successful");
        evtAuthDeviceFailed = new Signal("Authorizing device failed");
        evtAuthDeviceReregister = new Signal("Authorizing device, reregistration desired");
        evtAuthDeviceNoCredentials = new Signal("Authorizing device failed because regular credentials were not given");
        // The debug-build shortening only applies while the value is still the default; because
        // the field is static, the new value holds for every instance created afterwards.
        if (QnVersion.isDebugBuild() && timeoutMillis == 120000)
        {
            timeoutMillis = 60000;
        }
        policy = provisionContext;
        networkConnection = connection.getNetwork();
        // The listener is registered on the connection before the machine starts, so state changes
        // on the connection can reach this instance from the start.
        networkListener2 = new LoginMessageHandler(this, applicationContext.getThread());
        connection.addStateListener(networkListener2);
        stateHelper = new ProvisionContext(this, applicationContext, connection);
        // The push components are created only when the feature list enables push; the handler
        // gets this instance as its session and sends its messages to pushListener.
        if (FeatureList.getInstance().getPush().isPushEnabled())
        {
            pushHandler = new ConnectionManager(applicationContext, connection);
            pushHandler.initSession(this);
            pushListener = new ProvisionCommands();
            pushHandler.dispatchTo(pushListener);
        }
        retryRunnable = new TimeoutTask(this);
        releaseRunnable = new ResetCounterTask(this);
        setupStateMachine();
        secondaryPassword = getSecondaryPassword();
        init();
    }

    /**
     * Sets the initial state again before starting, so the machine always starts from logged out,
     * whatever setupStateMachine did.
     */
    @Override
    protected void init()
    {
        stateMachine.setInitialState(stateLoggedOut);
        stateMachine.start();
    }

    /**
     * Wires the entry flow: a login request from logged out leads to a local unlock attempt, which
     * on success goes on to check the remote login, or on failure falls through to the direct
     * remote flow. The wait and authorization states must be created first because the transitions
     * here point to them.
     */
    private void setupStateMachine()
    {
        createWaitStates();
        createAuthStates();
        stateMachine.setInitialState(stateLoggedOut);
        // The entry action of the logged-out state runs on every return to it, including the first
        // one when init starts the machine.
        stateLoggedOut.setEntryAction(new ResetConnectionTask(this));
        stateLoggedOut.addTransition(evtUserLoginRequest, stateLocalLoginRequested, new RunAgreementTask(this));
        // Every state nested in stateShowProgress inherits this overlay: it is shown on entry and
        // cleared on exit.
        stateShowProgress.setEntryAction(new ShowOverlayTask(this));
        stateShowProgress.setExitAction(new ClearStateTask(this));
        stateLocalLoginRequested.setEntryAction(new LoginAttemptTask(this));
        stateLocalLoginRequested.addTransition(evtLocalStorageAccessible, stateCheckRemoteLogin);
        // Inaccessible storage, missing storage and a positive answer all lead to the same direct
        // remote flow, each running releaseRunnable on the way.
        stateLocalLoginRequested.addTransition(stateHelper.storageInaccessibleEvent, waitingForServerDirect, releaseRunnable);
        stateLocalLoginRequested.addTransition(evtLocalStorageMissing, waitingForServerDirect, releaseRunnable);
        stateLocalLoginRequested.addTransition(cancelledState, stateLoggedOut);
        // When only a hashed password is present but a plain one is needed, the attempt ends in
        // the logged-out state instead of trying the server.
        stateLocalLoginRequested.addTransition(evtOnlyHashedPassword, stateLoggedOut);
        stateLocalLoginRequested.addTransition(positiveState, waitingForServerDirect, releaseRunnable);
        stateLoggedOut.addTransition(evtDirectRemoteLogin, waitingForServerDirect, new DelegateTask(this));
        stateCheckRemoteLogin.setEntryAction(new ResultNotifyTask(this));
        stateCheckRemoteLogin.addTransition(evtGoOnlineRequest, waitingForServer);
        setupSessionTransitions();
        setupRemoteLoginTransitions();
        setupDirectLoginTransitions();
    }

    private void createWaitStates()
    {
        // The two waiting states differ in their parent and in the last two boolean arguments: the
        // normal one sits inside remote logging in, the direct one inside the progress overlay.
        waitingForServer = new ConnectingState("waiting for server connection", stateRemoteLoggingIn, application, this, stateMachine, connectedState, versionFailedState, true, false);
        waitingForServerDirect = new ConnectingState("waiting for server connection (direct remote login flow)", stateShowProgress, application, this, stateMachine, connectedState, versionFailedState, false, true);
    }

    private void createAuthStates()
    {
        authorizingDevice = new LoginFlow("authorizing device", stateLocallyLoggedIn, application, this);
        // A null parent makes this state top level, so it is outside the locally-logged-in state,
        // unlike authorizingDevice.
        authorizingDirect = new LoginFlow("authorizing device (direct login flow)", null, application, this);
    }

    /**
     * Wires the states reached once local storage is open: remote login success, password change,
     * going offline or online, forced logout and logout.
     */
    private void setupSessionTransitions()
    {
        stateLocallyLoggedIn.setEntryAction(new OnConnectTask(this));
        stateChangingPassword.setEntryAction(new SubmitRequestTask(this));
        // A password change returns to remotely logged in when storage stays accessible or the
        // password is unchanged, but logs out completely when storage becomes inaccessible.
        stateChangingPassword.addTransition(stateHelper.storageAccessibleFlag, stateRemotelyLoggedIn, new ApplyStateTask(this));
        stateChangingPassword.addTransition(stateHelper.storageInaccessibleEvent, stateLoggedOut);
        stateChangingPassword.addTransition(stateHelper.passwordUnchangedEvent, stateRemotelyLoggedIn);
        stateRemoteLoggingIn.addTransition(evtServerGrantsLogin, stateRemotelyLoggedIn, new PollTask(this));
        stateRemotelyLoggedIn.setEntryAction(new ReconnectTask(this));
        // A lost connection while remotely logged in goes back to waiting for the server, not to
        // offline.
        stateRemotelyLoggedIn.addTransition(lostConnectionState, waitingForServer);
        stateRemotelyLoggedIn.addTransition(evtChangePasswordRequest, stateChangingPassword, new ClearPendingTask(this));
        stateRemotelyLoggedIn.setExitAction(new DisconnectTask(this));
        // Going offline runs GcmTokenTask from a plain local login but ResetTask from a remote
        // login, and the offline state takes repeated requests with a self transition.
        stateLocallyLoggedIn.addTransition(evtGoOfflineRequest, stateOffline, new GcmTokenTask(this));
        stateRemotelyLoggedIn.addTransition(evtGoOfflineRequest, stateOffline, new ResetTask(this));
        stateOffline.addTransition(evtGoOfflineRequest, stateOffline);
        stateOffline.setEntryAction(new EnterOfflineTask(this));
        stateOffline.addTransition(evtGoOnlineRequest, waitingForServer, new RegisterTask(this));
        // A forced logout or a password mismatch keeps the local login and only drops to offline,
        // each with its own message action.
        stateLocallyLoggedIn.addTransition(evtServerForcedLogout, stateOffline, new RetryTask(this));
        stateLocallyLoggedIn.addTransition(evtPasswordOutOfSync, stateOffline, new ShowMessageTask(this));
        // Logout has separate actions for the local and the remote state; the remote one runs
        // ResumeFlushTask.
        stateLocallyLoggedIn.addTransition(evtLogoutRequest, stateLoggedOut, new ResumeTask(this));
        stateRemotelyLoggedIn.addTransition(evtLogoutRequest, stateLoggedOut, new ResumeFlushTask(this));
        stateLocallyLoggedIn.setExitAction(new ShutdownTask(this));
        stateLocallyLoggedIn.setAfterExitAction(new SendTask(this));
        // Device authorization outcomes: failure goes offline, missing credentials ask the user to
        // reregister, success reconnects, and a reregistration request logs out completely.
        authorizingDevice.addTransition(evtAuthDeviceFailed, stateOffline);
        authorizingDevice.addTransition(evtAuthDeviceNoCredentials, stateUserReregister, new ShowErrorTask(this));
        authorizingDevice.addTransition(evtAuthDeviceOk, waitingForServer, new ExecuteTask(this));
        authorizingDevice.addTransition(evtAuthDeviceReregister, stateLoggedOut, new InitTask(this));
    }

    /**
     * Wires the remote login tried while locally logged in: connect, send credentials, then handle
     * each server answer or timeout.
     */
    private void setupRemoteLoginTransitions()
    {
        // A repeated go-online request while already waiting stays in the state and only runs
        // FlushTask.
        waitingForServer.addTransition(evtGoOnlineRequest, waitingForServer, new FlushTask(this));
        stateRemoteLoggingIn.addTransition(lostConnectionState, waitingForServer);
        waitingForServer.addTransition(connectedState, stateTryingRemoteLogin);
        // A version check failure leaves the user offline but locally logged in.
        waitingForServer.addTransition(versionFailedState, stateOffline);
        stateTryingRemoteLogin.setEntryAction(new SendPendingTask(this));
        stateTryingRemoteLogin.addTransition(evtUnauthorizedDevice, authorizingDevice);
        stateTryingRemoteLogin.addTransition(evtNoPassword, stateUserReregister, new ShowNoNetworkTask(this));
        stateTryingRemoteLogin.addTransition(evtWrongCredentials, stateUserReregister, new ShowErrorDialogTask(this));
        stateTryingRemoteLogin.addTransition(evtWrongCredentialsAbort, stateOffline, new ShowDialogTask(this));
        stateTryingRemoteLogin.addTransition(evtWrongSessionKey, stateCheckingRemembered, new WakeupTask(this));
        stateTryingRemoteLogin.addTransition(evtTempPasswordRequiresChange, stateChangingTempPassword, new LoadStateTask(this));
        stateTryingRemoteLogin.addTransition(connectFailedState, waitingForServer);
        // The timeout value is read here when the machine is set up, so later changes to
        // timeoutMillis do not affect an instance that already exists.
        stateTryingRemoteLogin.setTimeout(timeoutMillis, application.getThread(), retryRunnable);
        stateCheckingRemembered.setEntryAction(new NavigateTask(this));
        stateCheckingRemembered.addTransition(evtPasswordRemembered, stateTryingRemoteLogin);
        // A second wrong-session-key answer while checking for a remembered password gives up and
        // asks the user to reregister.
        stateCheckingRemembered.addTransition(evtWrongSessionKey, stateUserReregister, new ShowRetryTask(this));
        stateUserReregister.setEntryAction(new ShowFailureDialogTask(this));
        // Reregistration prompt: a password answer retries the connection, a negative answer logs
        // out, a cancel goes offline, and lost connection or timeout stay in the prompt while
        // running their own disconnect action.
        stateUserReregister.addTransition(passwordState, waitingForServer, new SetStateTask(this));
        stateUserReregister.addTransition(negativeState, stateLoggedOut, new InitRetryTask(this));
        stateUserReregister.addTransition(cancelledState, stateOffline);
        stateUserReregister.addTransition(lostConnectionState, stateUserReregister, new DisconnectOnErrorTask(this));
        stateUserReregister.addTransition(timeoutState, stateUserReregister, new DisconnectOnTimeoutTask(this));
        stateChangingTempPassword.setEntryAction(new SubmitRequestRetryTask(this));
        stateChangingTempPassword.addTransition(stateHelper.storageAccessibleFlag, waitingForServer, new ResetAndDisconnectTask(this));
        stateChangingTempPassword.addTransition(stateHelper.storageInaccessibleEvent, stateLoggedOut);
        stateChangingTempPassword.addTransition(stateHelper.passwordUnchangedEvent, stateLoggedOut);
    }

    /**
     * Wires the direct remote flow, used when there is no usable local storage; every failure path
     * here leads to logged out rather than offline, and success continues into the normal
     * waitingForServer flow.
     */
    private void setupDirectLoginTransitions()
    {
        waitingForServerDirect.addTransition(connectedState, stateServerCheckingPassword);
        waitingForServerDirect.addTransition(versionFailedState, stateLoggedOut);
        stateServerCheckingPassword.setEntryAction(new SendTokenTask(this));
        // A valid password and a temporary password both move on to the server password change,
        // with different transition actions.
        stateServerCheckingPassword.addTransition(evtServerValidPassword, stateServerChangingPassword, new ApplyKeysTask(this));
        stateServerCheckingPassword.addTransition(evtTempPasswordRequiresChange, stateServerChangingPassword, new LoadStateRetryTask(this));
        stateServerCheckingPassword.addTransition(evtUnauthorizedDevice, authorizingDirect);
        stateServerCheckingPassword.addTransition(evtWrongCredentials, stateLoggedOut, new ShowMessageSwitchTask(this));
        stateServerCheckingPassword.addTransition(evtWrongCredentialsAbort, stateLoggedOut, new ShowFailureSwitchTask(this));
        stateServerCheckingPassword.addTransition(evtServerForcedLogout, stateLoggedOut, new SessionResetTask(this));
        stateServerCheckingPassword.addTransition(lostConnectionState, stateLoggedOut);
        stateServerCheckingPassword.addTransition(connectFailedState, stateLoggedOut);
        stateServerCheckingPassword.setTimeout(timeoutMillis, application.getThread(), retryRunnable);
        stateServerChangingPassword.setEntryAction(new ConnectRequestTask(this));
        stateServerChangingPassword.addTransition(stateHelper.storageAccessibleFlag, waitingForServer, new KeyApplyTask(this));
        stateServerChangingPassword.addTransition(stateHelper.storageInaccessibleEvent, stateLoggedOut);
        stateServerChangingPassword.addTransition(stateHelper.passwordUnchangedEvent, stateLoggedOut);
        authorizingDirect.addTransition(evtAuthDeviceFailed, stateLoggedOut);
        authorizingDirect.addTransition(evtAuthDeviceNoCredentials, stateLoggedOut, new ErrorDialogTask(this));
        authorizingDirect.addTransition(evtAuthDeviceOk, waitingForServerDirect);
    }

    /**
     * userName must be non-null here. A name that contains "@", such as "name@host", is returned
     * unchanged; any other name is replaced by the localized administrator text.
     */
    public String getAccountName()
    {
        String loginName = getUserNameValue();
        if (loginName.indexOf("@") == -1)
        {
            return LocalizedStrings.getYourAdministrator();
        } else
        {
            return loginName;
        }
    }

    boolean hasPassword()
    {
        return password != null;
    }

    /**
     * Requires account and password to be set; the password key is derived with the account
     * address, and the flag is passed straight to the protocol.
     */
    protected void sendLoginRequest(boolean flag)
        throws CipherException
    {
        String deviceId = QnDeviceInfo.getInstance().getDeviceId2();
        protocol.sendLogin(account.getAddress(), InternalUserIdStore.getUserIdType(account), password.deriveKey(account.getAddress()), getSecondaryPasswordBytes(), deviceId, flag);
    }

    /**
     * The new password is derived with the same parameters as deriveKey, which are the account
     * address, 32 bytes and 1000 iterations, so the server gets it in the same form as the current
     * one.
     */
    public void sendLoginWithPassword(String newPassword)
        throws CipherException
    {
        String deviceId = QnDeviceInfo.getInstance().getDeviceId2();
        protocol.sendLoginWithNewPassword(account.getAddress(), InternalUserIdStore.getUserIdType(account), password.deriveKey(account.getAddress()), getSecondaryPasswordBytes(), deviceId, hashingServices.deriveKey(newPassword, account.getAddress(), 32, 1000));
    }

    /**
     * Codes 1 to 6 map to fixed reasons, with 3 and 4 sharing one text; any other code, such as 7
     * or the reset value 100, gives the unknown-reason text. The code is reset to 100 afterwards
     * so a stale reason is not shown again.
     */
    protected void showErrorMessage()
    {
        String reason;
        switch (errorCode)
        {
        case 1:
            reason = LocalizedStrings.getYourAccountWasSuspended();
            break;

        case 2:
            reason = LocalizedStrings.getYourAccountWasDeleted();
            break;

        case 3:
            reason = LocalizedStrings.getYouLoggedInFromAnotherDevice();
            break;

        case 4:
            reason = LocalizedStrings.getYouLoggedInFromAnotherDevice();
            break;

        case 5:
            reason = LocalizedStrings.getThereIsNoLicense();
            break;

        case 6:
            reason = LocalizedStrings.getYourDeviceIsDeauthorized();
            break;

        default:
            reason = LocalizedStrings.getOfAnUnknownReason();
            break;
        }
        dialogs.queueText(LocalizedStrings.formatServerDeniesLogInForcesLogoutBecause(reason));
        errorCode = 100;
    }

    /**
     * A key derivation failure is not thrown further; it is turned into evtSecurityException for
     * the state machine.
     */
    private void sendCredentials()
    {
        String deviceId = QnDeviceInfo.getInstance().getDeviceId2();
        try
        {
            protocol.sendLoginCredentials(account.getAddress(), password.deriveKey(account.getAddress()), InternalUserIdStore.getUserIdType(account), deviceId, getSecondaryPasswordBytes());
        }
        catch (CipherException cipherexception)
        {
            transition(evtSecurityException);
        }
    }

    /**
     * Only codes 2, 3, 5 and 6 produce a message; for code 5 the payload must be a String, as it
     * is cast to one, and other codes are ignored.
     */
    public void onNetworkEvent(ErrorEvent errorEvent)
    {
        switch (errorEvent.code)
        {
        case 2:
            dialogs.queueText(LocalizedStrings.formatServiceCouldNotBeContacted(LocalizedStrings.getApplicationName()));
            break;

        case 3:
            dialogs.queueText(LocalizedStrings.getConnectionToServerFailed());
            break;

        case 5:
            showNotice((String) errorEvent.payload);
            break;

        case 6:
            dialogs.queueText(LocalizedStrings.getNoDataNetworkAvailable());
            break;

        default:
            break;
        }
    }

    /**
     * The earlier notice id is passed to queueSelection, as hideProgress does for the progress
     * dialog, before a new notice is shown, so at most one notice id is tracked.
     */
    private void showNotice(String details)
    {
        if (noticeId != -1)
        {
            dialogs.queueSelection(noticeId);
        }
        noticeId = dialogs.sendRequest(LocalizedStrings.getConnectionFailed(), LocalizedStrings.formatCertificateError(details, getAccountName()), LocalizedStrings.getOk(), null, null);
    }

    /**
     * Ignored unless the machine is in its initial state. The password comes from passwordText if
     * given, else from the stored password; if neither exists and allowMissingPassword is false,
     * the first-run dialog is shown instead. Each accepted call creates a new session store keyed
     * by the account text and a new user id store before it fires the flow signal.
     */
    private void startLogin(Identity identity, String passwordText, String name, boolean directRemote, boolean keepPassword, boolean allowMissingPassword)
    {
        if (!stateMachine.isInInitialState())
        {
            logger.warn("already logging in");
            return;
        }
        EncryptionKey key = null;
        if (passwordText != null)
        {
            key = new EncryptionKey(passwordText);
        }
        if (key == null)
        {
            key = loadStoredPassword();
        }
        if (key == null && !allowMissingPassword)
        {
            showFirstRunDialog();
            return;
        }
        Signal signal;
        if (directRemote)
        {
            signal = evtDirectRemoteLogin;
        } else
        {
            signal = evtUserLoginRequest;
        }
        account = identity;
        password = key;
        userName = name;
        // userName and userIdentity both start as the same name; setUserNames can change them
        // separately later.
        userIdentity = name;
        remoteFlag = keepPassword;
        accountFlag = allowMissingPassword;
        application.getSessionManager().setStatus(1);
        sessionStore = new SecureStorage(account.toString());
        cryptoContext = new InternalUserIdStore(application);
        stateMachine.processSignal(signal);
    }

    /**
     * Fires the two state events before queuing the prompt for a non-empty password.
     */
    private void showFirstRunDialog()
    {
        fire(new StateEventOne());
        fire(new StateEventTwo());
        dialogs.queueText(LocalizedStrings.getPleaseEnterNonemptyPassword());
    }

    /**
     * A stored plain password takes precedence; the stored derived key is used only when no plain
     * password exists, and null is returned when neither does.
     */
    public static EncryptionKey loadStoredPassword()
    {
        EncryptionKey key = null;
        String storedPassword = getStoredPassword();
        if (storedPassword != null)
        {
            key = new EncryptionKey(storedPassword);
        } else
        {
            byte[] pbkdf2Password = getStoredPbkdf2Password();
            if (pbkdf2Password != null)
            {
                key = new EncryptionKey(pbkdf2Password);
            }
        }
        return key;
    }

    public void goOffline()
    {
        stateMachine.processSignal(evtGoOfflineRequest);
    }

    /**
     * reportNetworkError is set before firing, so transition actions already see it.
     */
    public void goOnline()
    {
        reportNetworkError = true;
        stateMachine.processSignal(evtGoOnlineRequest);
    }

    /**
     * stateLocallyLoggedIn encloses the offline, remote logging in and remotely logged in states,
     * so this test refers to the enclosing state.
     */
    public boolean isLocallyLoggedIn()
    {
        return stateMachine.isInState(stateLocallyLoggedIn);
    }

    public boolean isRemotelyLoggedIn()
    {
        return stateMachine.isInState(stateRemotelyLoggedIn);
    }

    public boolean isOffline()
    {
        return stateMachine.isInState(stateOffline);
    }

    /**
     * Clears both the in-memory key and the session_key file in the store.
     */
    public void clearSessionKey()
    {
        secondaryKey = null;
        deleteSessionKey();
    }

    public SecureStorage getSessionStore()
    {
        return sessionStore;
    }

    /**
     * storePassword runs either way; when the password has been cleared here, it stores nothing
     * but still removes the plain password setting.
     */
    private void clearPasswordIfNotKept()
    {
        if (!remoteFlag)
        {
            password = null;
        }
        storePassword();
    }

    /**
     * The token is dropped without a retry when the network is not connected.
     */
    private void sendNotificationToken(String token)
    {
        if (networkConnection.isConnected())
        {
            ServerInfo serverInfo = new ServerInfo();
            serverInfo.setName(token);
            protocol.send(serverInfo);
        }
    }

    /**
     * Each setter below writes through settings.move; an IOException is logged and not passed on
     * to the caller.
     */
    public static void setPackageServerName(String name)
    {
        try
        {
            settings.move("packageServerName", name);
        }
        catch (IOException ioexception)
        {
            logger.errorException(ioexception);
        }
    }

    public static void setServerName(String name)
    {
        try
        {
            settings.move("serverName", name);
        }
        catch (IOException ioexception)
        {
            logger.errorException(ioexception);
        }
    }

    public static void setUserName(String name)
    {
        try
        {
            settings.move("userName", name);
        }
        catch (IOException ioexception)
        {
            logger.errorException(ioexception);
        }
    }

    public static void setEmail(String email)
    {
        try
        {
            settings.move("email", email);
        }
        catch (IOException ioexception)
        {
            logger.errorException(ioexception);
        }
    }

    public static void clearPassword()
    {
        try
        {
            settings.remove("password");
        }
        catch (IOException ioexception)
        {
            logger.errorException(ioexception);
        }
    }

    /**
     * Stored as "1" or "0"; isPersistentlyOffline returns true only for "1", so a missing value
     * reads as false.
     */
    public static void setPersistentlyOffline(boolean flag)
    {
        try
        {
            settings.move("persistentlyOffline", flag ? "1" : "0");
        }
        catch (IOException ioexception)
        {
            logger.errorException(ioexception);
        }
    }

    public static boolean isPersistentlyOffline()
    {
        try
        {
            if (false)
            {
                throw (IOException) null;
            }
            if ("1".equals(settings.resolvePath("persistentlyOffline")))
            {
                return true;
            }
        }
        catch (IOException ioexception)
        {
            logger.errorException(ioexception);
        }
        return false;
    }

    /**
     * The key is kept in text form from Arrays.bytesToString, and getStoredPbkdf2Password reads it
     * back with Arrays.fromHex.
     */
    private static void storePbkdf2Password(byte[] key)
    {
        try
        {
            settings.move("pbkdf2Password", Arrays.bytesToString(key));
        }
        catch (IOException ioexception)
        {
            logger.errorException(ioexception);
        }
    }

    public static void clearPbkdf2Password()
    {
        try
        {
            settings.remove("pbkdf2Password");
        }
        catch (IOException ioexception)
        {
            logger.errorException(ioexception);
        }
    }

    /**
     * The store's remembered password metadata can only be removed when a session store exists,
     * which startLogin creates.
     */
    public void clearStoredSession()
    {
        clearPbkdf2Password();
        if (sessionStore != null)
        {
            sessionStore.deleteRememberedPasswordMetadata();
        }
    }

    public static void setProvisioningFlowType(int type)
    {
        try
        {
            settings.move("ongoingProvisioningFlowType", Integer.toString(type));
        }
        catch (IOException ioexception)
        {
            logger.errorException(ioexception);
        }
    }

    /**
     * A null secondary password is written as an empty string, which getSecondaryPassword turns
     * back into null.
     */
    public void storeSecondaryPassword()
    {
        try
        {
            settings.move("secondaryPassword", secondaryPassword == null ? "" : secondaryPassword);
        }
        catch (IOException ioexception)
        {
            logger.errorException(ioexception);
        }
    }

    /**
     * When the storing rule allows it and an opened store and a derived key exist, the derived key
     * is saved to settings and to the store metadata; when the rule forbids storing and
     * accountFlag is false, the remembered session is cleared. The plain password setting is
     * removed in every case, so it does not outlast this call. A key derivation failure stores
     * nothing, and an IOException is logged.
     */
    public void storePassword()
    {
        if (shouldStorePassword(remoteFlag))
        {
            try
            {
                if (false)
                {
                    throw (IOException) null;
                }
                if (password != null && password.hasKey() && sessionStore != null && sessionStore.isOpened())
                {
                    byte[] key = password.deriveKey(account.getAddress());
                    storePbkdf2Password(key);
                    sessionStore.writeRememberedPasswordMetadata(Arrays.bytesToString(key));
                }
            }
            catch (CipherException cipherexception)
            {
            }
            catch (IOException ioexception)
            {
                logger.error(new StringBuffer().append("Cannot store password. ").append(ioexception).toString());
            }
        } else if (!accountFlag)
        {
            clearStoredSession();
        }
        clearPassword();
    }

    private boolean shouldStorePassword(boolean flag)
    {
        // With isFirstFlag true the result follows the flag; with it false the result is true only
        // in debug builds. For example isFirstFlag false in a release build gives false whatever
        // the flag is.
        return policy.isFirstFlag() && flag || !policy.isFirstFlag() && QnVersion.isDebugBuild();
    }

    /**
     * Clearing accountFlag before storePassword means the non-storing path will clear the
     * remembered session.
     */
    private void setPassword(EncryptionKey encryptionKey)
    {
        password = encryptionKey;
        accountFlag = false;
        storePassword();
    }

    /**
     * Starts from the host in the feature list. When the stored package server name is missing or
     * differs, both stored names are overwritten with that host; otherwise the stored serverName,
     * which may have been set separately, is returned. On an IOException the host from the feature
     * list is returned.
     */
    public static String getServerName()
    {
        String serverName = FeatureList.getInstance().getServer().getHost();
        try
        {
            if (false)
            {
                throw (IOException) null;
            }
            String packageServerName = settings.resolvePath("packageServerName");
            if (packageServerName == null || !packageServerName.equals(serverName))
            {
                setPackageServerName(serverName);
                setServerName(serverName);
            }
            serverName = settings.resolvePath("serverName");
        }
        catch (IOException ioexception)
        {
        }
        return serverName;
    }

    /**
     * Each getter of this kind returns null when the setting is missing or cannot be read.
     */
    public static String getStoredUserName()
    {
        String name = null;
        try
        {
            if (false)
            {
                throw (IOException) null;
            }
            name = settings.resolvePath("userName");
        }
        catch (IOException ioexception)
        {
        }
        return name;
    }

    public static String getStoredPassword()
    {
        String storedPassword = null;
        try
        {
            if (false)
            {
                throw (IOException) null;
            }
            storedPassword = settings.resolvePath("password");
        }
        catch (IOException ioexception)
        {
        }
        return storedPassword;
    }

    public static byte[] getStoredPbkdf2Password()
    {
        byte[] key = null;
        try
        {
            if (false)
            {
                throw (IOException) null;
            }
            key = Arrays.fromHex(settings.resolvePath("pbkdf2Password"));
        }
        catch (IOException ioexception)
        {
        }
        return key;
    }

    /**
     * Any failure, including a value that does not parse as a number, gives the default 0; for
     * example "2" gives 2 and "x" gives 0.
     */
    public static int getProvisioningFlowType()
    {
        int type = 0;
        try
        {
            String stored = settings.resolvePath("ongoingProvisioningFlowType");
            if (stored != null)
            {
                type = Integer.parseInt(stored);
            }
        }
        catch (Exception exception)
        {
        }
        return type;
    }

    /**
     * Both an empty and a missing setting give null, since only a non-empty stored value is
     * returned.
     */
    public static String getSecondaryPassword()
    {
        String result = null;
        try
        {
            if (false)
            {
                throw (IOException) null;
            }
            String stored = settings.resolvePath("secondaryPassword");
            if (!"".equals(stored))
            {
                result = stored;
            }
        }
        catch (IOException ioexception)
        {
        }
        return result;
    }

    public static String getLastServerUsed()
    {
        String server = null;
        try
        {
            if (false)
            {
                throw (IOException) null;
            }
            server = settings.resolvePath("lastServerUsed");
        }
        catch (IOException ioexception)
        {
        }
        return server;
    }

    public static void setLastServerUsed(String server)
    {
        try
        {
            settings.move("lastServerUsed", server);
        }
        catch (IOException ioexception)
        {
            logger.errorException(ioexception);
        }
    }

    public static void setAssumeLoggedIn(boolean flag)
    {
        try
        {
            settings.move("assumeLoggedIn", flag ? "true" : "false");
        }
        catch (IOException ioexception)
        {
            logger.errorException(ioexception);
        }
    }

    /**
     * Only the exact value "accepted" counts; "refused" or a missing value gives false.
     */
    public static boolean isEulaAccepted()
    {
        boolean flag = false;
        try
        {
            if (false)
            {
                throw (IOException) null;
            }
            flag = "accepted".equals(settings.resolvePath(eulaKey));
        }
        catch (IOException ioexception)
        {
        }
        return flag;
    }

    /**
     * Kept private, so from outside only acceptance can be recorded, through acceptEula.
     */
    private static void setEulaAccepted(boolean flag)
    {
        try
        {
            settings.move(eulaKey, flag ? "accepted" : "refused");
        }
        catch (IOException ioexception)
        {
            logger.errorException(ioexception);
        }
    }

    public static void acceptEula()
    {
        setEulaAccepted(true);
    }

    public static String getCrashRecoveryKey()
    {
        String key = null;
        try
        {
            if (false)
            {
                throw (IOException) null;
            }
            key = settings.resolvePath("crashRecoveryKey");
        }
        catch (IOException ioexception)
        {
        }
        return key;
    }

    public static void setCrashRecoveryKey(String key)
    {
        try
        {
            settings.move("crashRecoveryKey", key);
        }
        catch (IOException ioexception)
        {
            logger.errorException(ioexception);
        }
    }

    public static void setInitialRegistrationDone(boolean flag)
    {
        try
        {
            settings.move("initialRegistrationDone", flag ? "done" : "");
        }
        catch (IOException ioexception)
        {
            logger.errorException(ioexception);
        }
    }

    /**
     * Returns null when there is no secondary password; otherwise its key is derived with the
     * account address as in deriveKey.
     */
    public byte[] getSecondaryPasswordBytes()
        throws CipherException
    {
        if (secondaryPassword != null)
        {
            return deriveKey(secondaryPassword);
        } else
        {
            return null;
        }
    }

    /**
     * Requires account to be set; using the account address as salt means the same text gives
     * different bytes for different accounts.
     */
    byte[] deriveKey(String text)
        throws CipherException
    {
        return hashingServices.deriveKey(text, account.getAddress(), 32, 1000);
    }

    public String getUserNameValue()
    {
        return userName;
    }

    public String getUserIdentityValue()
    {
        return userIdentity;
    }

    /**
     * Status 2 means an expired password, 3 a login too often with the last update hours, and any
     * other status falls back to the wrong-password text.
     */
    private String getStatusMessage(int status)
    {
        switch (status)
        {
        case 2:
            return LocalizedStrings.getPasswordExpired();

        case 3:
            return LocalizedStrings.formatLoginTooOften(application.getSettingsManager().getLastUpdateHours(), getAccountName());

        default:
            return LocalizedStrings.getWrongPasswordPleaseReenterPassword();
        }
    }

    /**
     * The store metadata is written first, so the key is saved to settings only after that write
     * succeeds; on failure both are reset by wipeSession.
     */
    private void saveSessionKey()
    {
        if (sessionStore != null)
        {
            String key = SecureStorage.generateKey();
            try
            {
                if (false)
                {
                    throw (IOException) null;
                }
                sessionStore.writeCrashRecoveryMetadata(key);
                setCrashRecoveryKey(key);
            }
            catch (IOException ioexception)
            {
                wipeSession();
            }
        }
    }

    /**
     * Overwrites the saved crash recovery key with a fixed 32-byte value and deletes the store's
     * crash recovery metadata, so the two are reset together.
     */
    private void wipeSession()
    {
        setCrashRecoveryKey(Arrays.bytesToString(new byte[32]));
        if (sessionStore != null)
        {
            sessionStore.deleteCrashRecoveryMetadata();
        }
    }

    /**
     * Reads the whole session_key file into secondaryKey using the platform default charset; on an
     * IOException secondaryKey keeps its previous value.
     */
    private void loadSessionKey()
    {
        if (sessionStore != null)
        {
            try
            {
                EncryptedFile file = sessionStore.openForRead("session_key");
                byte[] content = new byte[(int) file.length()];
                file.readFully(content);
                secondaryKey = new String(content);
            }
            catch (IOException ioexception) { }
        }
    }

    /**
     * secondaryKey must be non-null, since only IOException is caught here; the bytes are written
     * with the same default charset loadSessionKey reads with.
     */
    private void saveSessionKeyToStore()
    {
        if (sessionStore != null)
        {
            try
            {
                EncryptedFile file = sessionStore.openForWrite("session_key");
                file.write(secondaryKey.getBytes());
                file.close();
            }
            catch (IOException ioexception) { }
        }
    }

    private void deleteSessionKey()
    {
        if (sessionStore != null)
        {
            try
            {
                sessionStore.deleteFile("session_key");
            }
            catch (IOException ioexception) { }
        }
    }

    /**
     * Removes the session_key file and then resets the crash recovery key and metadata.
     */
    private void resetSession()
    {
        deleteSessionKey();
        wipeSession();
    }

    /**
     * awaitingKey works as a one-shot flag: when it is set, it is cleared and the session is kept,
     * and otherwise the session is reset.
     */
    private void handleLogout()
    {
        if (!evtLogoutRequest.awaitingKey)
        {
            resetSession();
        } else
        {
            evtLogoutRequest.awaitingKey = false;
        }
    }

    /**
     * Always clears the session key, sets loggedOutFlag and suspends the contact manager; key
     * agreement keys and handlers are reset only while locally logged in, and otherwise logoutFlag
     * is set instead.
     */
    public void onLogin()
    {
        clearSessionKey();
        if (isLocallyLoggedIn())
        {
            application.getKeyAgreementManager().clearKeys();
            application.getStateHandler().resetHandlers();
        } else
        {
            logoutFlag = true;
        }
        loggedOutFlag = true;
        application.getContactManager().onSuspend();
    }

    /**
     * Persists the cleared value and sets the provisioning flow type back to 0.
     */
    private void resetSecondaryPassword()
    {
        secondaryPassword = null;
        storeSecondaryPassword();
        setProvisioningFlowType(0);
    }

    /**
     * Any existing progress dialog is closed first; idleState is passed as the cancel signal only
     * when cancellable is true.
     */
    void showProgress(boolean cancellable)
    {
        hideProgress();
        progressId = dialogs.requestStatus(LocalizedStrings.getLoggingIn(), cancellable ? idleState : null);
    }

    void hideProgress()
    {
        if (progressId != -1)
        {
            dialogs.queueSelection(progressId);
            progressId = -1;
        }
    }

    public static QnSettingsData getSettingsData()
    {
        return settings;
    }

    public Identity getAccount()
    {
        return account;
    }

    public void setAccount(Identity identity)
    {
        account = identity;
    }

    public void setUserNames(String name, String identity)
    {
        userName = name;
        userIdentity = identity;
    }

    /**
     * The new secondary password is saved before the login starts and is also used as the password
     * text for a direct remote login that keeps the password; if a login is already running,
     * startLogin ignores the call but the saved value stays.
     */
    public void loginWithSecondaryPassword(String newSecondaryPassword)
    {
        secondaryPassword = newSecondaryPassword;
        storeSecondaryPassword();
        startLogin(account, newSecondaryPassword, getUserNameValue(), true, true, false);
    }

    public void requestLogout()
    {
        stateMachine.processSignal(evtLogoutRequest);
    }

    public ProvisionContext getStateHelper()
    {
        return stateHelper;
    }

    public ConnectionManager getPushHandler()
    {
        return pushHandler;
    }

    @Override
    MessageVisitor createNetworkListener()
    {
        return new NetworkEventListener(this, application.getThread());
    }

    @Override
    Event createEventHandler()
    {
        return new LoginEventHandler(this, application.getThread());
    }

    /**
     * A full password opens or creates the store; a key-only password opens it with the text form
     * of the derived key. sessionStore and account must be set.
     */
    boolean checkPassword(EncryptionKey encryptionKey)
        throws CipherException
    {
        boolean opened;
        if (encryptionKey.hasPassword())
        {
            logger.debug("Login with full password");
            opened = sessionStore.openOrCreate(encryptionKey.getPassword());
        } else
        {
            logger.debug("Login with stored password");
            String key = Arrays.bytesToString(encryptionKey.deriveKey(account.getAddress()));
            opened = sessionStore.openWithRememberedPassword(key);
        }
        return opened;
    }

    public boolean isAutoLogoutEnabled()
    {
        return !autoLogoutDisabled;
    }

    public void setAutoLogoutDisabled(boolean disabled)
    {
        autoLogoutDisabled = disabled;
    }

    boolean isEnabled()
    {
        return enabledFlag;
    }

    /**
     * The logged-in assumption is cleared before the logout request, and the credentials event
     * with the account's number is fired last.
     */
    private void resetFirstRun()
    {
        setAssumeLoggedIn(false);
        requestLogout();
        fire(new CredentialsEvent(getAccount().getMsisdn()));
    }

    /**
     * A resume is sent to the server only while remotely logged in, but the reconnect policy is
     * resumed in every case.
     */
    public void resumeSession()
    {
        if (isRemotelyLoggedIn())
        {
            protocol.sendResume();
            pushPaused = false;
        }
        networkConnection.getReconnectPolicy().resume();
    }

    /**
     * The pause message goes out at most once until resumeSession clears pushPaused; the reconnect
     * policy is suspended in every case.
     */
    public void pauseSession()
    {
        if (isRemotelyLoggedIn() && !pushPaused)
        {
            protocol.sendPause();
            pushPaused = true;
        }
        networkConnection.getReconnectPolicy().suspend();
    }

    /**
     * gcmToken must be set. Only the first 20 characters are logged, so a 150-character token logs
     * 20; the UUID sent with the token is registered with a callback so the answer can be matched.
     */
    private void sendPushToken()
    {
        QnUuid uuid = QnUuid.getInstance();
        String token = this.gcmToken;
        logger.warn(new StringBuffer().append("Sending GCM push notification token ")
                .append(token.substring(0, Math.min(token.length(), 20))).toString());
        protocol.sendPushNotificationToken(token.getBytes(), uuid);
        application.getConversationManager().getKeyManager().register(uuid, new PasswordPromptCallback(this, token));
    }

    /**
     * Lists the account and the current states, which helps when reading state machine logs.
     */
    @Override
    public String toString()
    {
        return new StringBuffer().append("LoginManager for ").append(getAccount()).append(" in states: ").append(stateMachine.describeStates())
                .toString();
    }
}
