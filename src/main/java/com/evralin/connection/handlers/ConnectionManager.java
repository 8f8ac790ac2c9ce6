/*
 * Runs account provisioning and unregistering as a hierarchical state machine on top of
 * LoginStateMachine. The constructor creates the signals. initSession then binds a Credentials
 * session, wires every transition and calls super.init() to start the machine. Public methods such
 * as startRegistration, queueToken and requestUnregisterConfirmation only store their inputs and
 * post a signal. Helper Runnable classes in the package run as entry, exit and transition actions,
 * and they reach private state through the static owner-taking accessors. Requests go out through
 * the inherited protocol, and server replies come back as signals from the listener and visitor
 * built in the factory methods.
 */
package com.evralin.connection.handlers;

import com.evralin.engine2.ApplicationContext;
import com.evralin.contacts.InternalUserIdStore;
import com.evralin.events.Event;
import com.evralin.network.ConnectionHandler;
import com.evralin.network.packet.Connection;
import com.evralin.network.packet.MessageVisitor;
import com.evralin.recipient.Identity;
import com.evralin.recipient.InvalidMsisdnException;
import com.evralin.recipient.Msisdn;
import com.evralin.security.CipherException;
import com.evralin.strings.LocalizedStrings;
import com.evralin.utils.datastorage.SecureStorage;
import com.evralin.utils.logger.Logger;
import com.evralin.utils.a.Signal;
import com.evralin.utils.a.State;
import text.b_2;

import java.util.Vector;

public class ConnectionManager extends LoginStateMachine {
    /**
     * Shared with the task classes through getLogger.
     */
    private static final Logger LOG;
    /**
     * Built once in the static initializer from the application name. extractToken tries this
     * pattern before messagePattern.
     */
    private static b_2 tokenPattern;

    private static b_2 messagePattern;
    /**
     * Registered in the constructor as a state listener on the protocol and bound to the
     * application thread.
     */
    private ServerMessageHandler replyListener;
    /**
     * Null until initSession. getCurrentUser, every send method and the text builders read it, so
     * initSession must run before any of them.
     */
    private Credentials session;
    /**
     * Connecting states for the first and second server contact. They are created in initSession
     * because they need the session.
     */
    private ConnectingState waitConnection1;

    /**
     * True when startPasswordReset began the flow and false for startRegistration. Both methods
     * post the same signal and follow the same state path.
     */
    private boolean passwordReset;
    private ConnectingState waitConnection2;
    /**
     * A single TimeoutTask2, shared as the timeout action of every state that waits for a server
     * reply.
     */
    private Runnable timeoutAction;
    /**
     * Set by startRegistration and sent by sendRegistration. startPasswordReset leaves it
     * unchanged.
     */
    private String password;
    /**
     * Holds the autoLogin argument of the start methods, and ConfirmConnectionTask forces it to
     * true. It is the last argument of register, resetPassword and requestActivation.
     */
    public boolean resetRequested = false;
    /**
     * Tokens in arrival order. The check and the login both use element 0. RemoveTokenTask drops
     * that element after a failed check, and SaveSecondaryPasswordTask empties the list after a
     * successful one.
     */
    private Vector pendingTokens = new Vector();
    /**
     * Selects the texts in buildModeTitle and buildModeDescription. Values 2, 3 and 4 pick
     * specific strings; the initial 1, or any other value, yields an empty string.
     */
    private int mode = 1;
    /**
     * Stays -1 until setServerReplyCode stores a value.
     */
    private int serverReplyCode = -1;
    /**
     * Passed to Credentials.setProvisioningFlowType when the server acknowledges registration or
     * reports that a temporary password was sent.
     */
    private int attempts = 0;
    /**
     * Name of a SecureStorage file that clearPendingFile destroys. Null means nothing is pending.
     */
    private String pendingFileName;
    /**
     * Stays -1 while no progress dialog is shown.
     */
    private int progressId = -1;


    /**
     * resetTexts resets these four fields: the two passwords to null and the two texts to their
     * default prompts.
     */
    private String secretPassword;
    private String encryptedPassword;
    private String secondaryPasswordText;
    private String message;
    /**
     * Reported by RetryRegistrationTask in the registration status it fires.
     */
    protected int errorCode;

    /**
     * The second constructor argument is the enclosing state, so a transition added to a
     * superstate applies while any state inside it is active. registeringState sits inside
     * firstServerContact, which sits inside provisioningSuperstate.
     */
    private final State provisioningSuperstate = new State("provisioning superstate (register/reset password)");
    private final State firstServerContact = new State("first communication with the server (provisioning flow)", provisioningSuperstate);
    private final State registeringState = new State("registering/resetting password (provisioning flow)", firstServerContact);
    private final State waitingForToken = new State("waiting for security token (provisioning flow)", provisioningSuperstate);
    private final State askRetryRegistration = new State("asking user whether he wants to retry registering / resetting password (provisioning flow)", provisioningSuperstate);
    private final State secondServerContact = new State("second communication with the server (provisioning flow)", provisioningSuperstate);
   /**
    * Both secondary-password states sit inside secondServerContact, so its lost-connection and
    * timeout transitions cover them.
    */
   private final State checkingSecondaryPassword = new State("checking secondary password", secondServerContact);
     private final State checkingSecondaryPasswordError = new State("checking secondary password error", secondServerContact);
     /**
      * Every unregister state except unregisteredLogout is nested here, so this state's failure,
      * timeout and cancel transitions apply to all of them.
      */
     private final State unregisterSuperstate = new State("Unregistering super state");
     private final State askContinueUnregister = new State("Ask user to continue unregister", unregisterSuperstate);

    private final State askMsisdnUnregister = new State("Ask user msisdn for unregister", unregisterSuperstate);
    private final State checkMsisdnUnregister = new State("Check entered msisdn for unregister", unregisterSuperstate);
    private final State serverUnregisterCode = new State("Server requested for unregister code", unregisterSuperstate);
    private final State askRetryUnregister = new State("asking user whether he wants to retry unregistering", unregisterSuperstate);
    private final State askUnregisterCode = new State("Ask user code for unregister", unregisterSuperstate);
    private final State serverUnregisterAccount = new State("Server requested to unregister account", unregisterSuperstate);
    /**
     * Declared without an enclosing state, so the unregister superstate's transitions do not cover
     * it. Its only transition is lost connection back to the initial state.
     */
    private final State unregisteredLogout = new State("Unregistered from server, doing logout");



    /**
     * Created in the constructor and posted with stateMachine.processSignal. The unregister flow
     * reuses the registration and secondary-password replies as its own outcomes.
     */
    private Signal userRequestsRegistration;
    private Signal serverAcknowledgesRegistration;
    private Signal serverDeniesRegistration;
    private Signal serverRegistrationPending;
    private Signal userAlreadyExists;
    private Signal userRequestsManualActivation;


    private Signal secondaryPasswordGiven;
    private Signal secondaryPasswordOk;
    private Signal secondaryPasswordInvalid;
    private Signal secondaryPasswordCheckFailed;
    private Signal temporaryPasswordSent;
    private Signal askContinueUnregisterEvent;
    private Signal unregisterFailed;
    private Signal userCancelsProvisioning;
    /**
     * Set in initSession from the session's network. The reconnect tasks call it.
     */
    ConnectionHandler connection;

    /**
     * These static accessors take the owner so that the package's task classes can read and write
     * private state. Each setter returns the value it stored.
     */
    static String setSecretPassword(ConnectionManager owner, String value) {
        owner.secretPassword = value;
        return value;
    }

    static boolean isPasswordReset(ConnectionManager owner) {
        return owner.passwordReset;
    }

    static boolean setPasswordReset(ConnectionManager owner, boolean value) {
        owner.passwordReset = value;
        return value;
    }

    static int setMode(ConnectionManager owner, int value) {
        owner.mode = value;
        return value;
    }

    static String getPasswordText(ConnectionManager owner) {
        return owner.buildPasswordText();
    }

    static String setSecondaryPasswordText(ConnectionManager owner, String value) {
        owner.secondaryPasswordText = value;
        return value;
    }

    static int getAttempts(ConnectionManager owner) {
        return owner.attempts;
    }

    static int setAttempts(ConnectionManager owner, int value) {
        owner.attempts = value;
        return value;
    }
    static String setEncryptedPassword(ConnectionManager owner, String value) {
        owner.encryptedPassword = value;
        return value;
    }

    static String setMessage(ConnectionManager owner, String value) {
        owner.message = value;
        return value;
    }
    static int setServerReplyCode(ConnectionManager owner, int value) {
        owner.serverReplyCode = value;
        return value;
    }

    static Vector getPendingTokens(ConnectionManager owner) {
        return owner.pendingTokens;
    }

    static Credentials getSession(ConnectionManager owner) {
        return owner.session;
    }

    static String setPendingFileName(ConnectionManager owner, String value) {
        owner.pendingFileName = value;
        return value;
    }

    static String getModeTitle(ConnectionManager owner) {
        return owner.buildModeTitle();
    }

    static Signal getSecondaryPasswordGiven(ConnectionManager owner) {
        return owner.secondaryPasswordGiven;
    }

    static Signal getManualActivation(ConnectionManager owner) {
        return owner.userRequestsManualActivation;
    }

    static void resetTextsFor(ConnectionManager owner) {
        owner.resetTexts();
    }

    static String getSecondaryPasswordText(ConnectionManager owner) {
        return owner.secondaryPasswordText;
    }

    static String getSecretPassword(ConnectionManager owner) {
        return owner.secretPassword;
    }

    static Signal getUserCancelsProvisioning(ConnectionManager owner) {
        return owner.userCancelsProvisioning;
    }

    static int getServerReplyCode(ConnectionManager owner) {
        return owner.serverReplyCode;
    }

    static String getModeDescription(ConnectionManager owner) {
        return owner.buildModeDescription();
    }

    static String getMessage(ConnectionManager owner) {
        return owner.message;
    }

    static Signal getServerAcknowledgesRegistration(ConnectionManager owner) {
        return owner.serverAcknowledgesRegistration;
    }

    static Logger getLogger() {
        return LOG;
    }

    static Signal getServerRegistrationPending(ConnectionManager owner) {
        return owner.serverRegistrationPending;
    }

    static Signal getUserAlreadyExists(ConnectionManager owner) {
        return owner.userAlreadyExists;
    }

    static Signal getServerDeniesRegistration(ConnectionManager owner) {
        return owner.serverDeniesRegistration;
    }

    static Signal getFailureEvent(ConnectionManager owner) {
        return owner.unregisterFailed;
    }

    static int setProgressId(ConnectionManager owner, int value) {
        owner.progressId = value;
        return value;
    }

    /**
     * Queues a selection for the shown progress dialog and resets the id. A second call then does
     * nothing until setProgressId records a new dialog.
     */
    static void hideProgress(ConnectionManager owner) {
        if (owner.progressId != -1) {
            owner.dialogs.queueSelection(owner.progressId);
            owner.progressId = -1;
        }
    }
    static Signal getTemporaryPasswordSent(ConnectionManager owner) {
        return owner.temporaryPasswordSent;
    }

    static Signal getSecondaryPasswordOk(ConnectionManager owner) {
        return owner.secondaryPasswordOk;
    }

    static Signal getSecondaryPasswordCheckFailed(ConnectionManager owner) {
        return owner.secondaryPasswordCheckFailed;
    }

    static Signal getSecondaryPasswordInvalid(ConnectionManager owner) {
        return owner.secondaryPasswordInvalid;
    }

    static boolean hasCredentials(ConnectionManager owner) {
        return owner.hasCredentialsCheck();
    }

    /**
     * Only the signals and the reply listener are set up here. States cannot be wired until
     * initSession supplies the session.
     */
    public ConnectionManager(ApplicationContext application, Connection protocol) {
        super(application, protocol);
        serverAcknowledgesRegistration = new Signal("Server acknowledges registration request");
        serverDeniesRegistration = new Signal("Server denies registration request");
        serverRegistrationPending = new Signal("Server questions registration because there is already one pending");
        userAlreadyExists = new Signal("User already exists");
        userRequestsManualActivation = new Signal("User requests manual activation");
        secondaryPasswordGiven = new Signal("Secondary password is given");
        secondaryPasswordOk = new Signal("Server replies that secondary password is okay");
        secondaryPasswordInvalid = new Signal("Server replies that secondary password is not valid somehow");
        secondaryPasswordCheckFailed = new Signal("Server replies that checking the secondary password failed completely");
        temporaryPasswordSent = new Signal("Server replies that temporary password was sent");
        askContinueUnregisterEvent = new Signal("Ask user to decide if unregister should continue");
        unregisterFailed = new Signal("Unregister failed");
        userCancelsProvisioning = new Signal("User cancels provisioning");
        userRequestsRegistration = new Signal("User requests registration");
        this.replyListener = new ServerMessageHandler(this, application.getThread());
        protocol.addStateListener(this.replyListener);
    }

    /**
     * Order matters here. The connecting states and timeoutAction must exist before wiring,
     * because the wiring refers to them. super.init() runs only after all transitions are added. A
     * second call would call addTransition again on the same final State objects.
     */
    public void initSession(Credentials session) {
        this.session = session;
        this.connection = session.protocol.getNetwork();
        this.waitConnection1 = new ConnectingState("waiting for server connection 1 (provisioning flow)", this.firstServerContact, this.application, session, this.stateMachine, this.connectedState, this.versionFailedState, false, false);
        this.waitConnection2 = new ConnectingState("waiting for server connection 2 (provisioning flow)", this.secondServerContact, this.application, session, this.stateMachine, this.connectedState, this.versionFailedState, false, false);
        this.timeoutAction = new TimeoutTask2(this);
        this.wireRegistrationStates();
        this.wireUnregisterStates();
        super.init();
    }

    private void wireRegistrationStates() {
        // A cancel from any provisioning state returns to the initial state. The exit action runs
        // whenever the superstate is left, whether by cancel or by any other transition.
        this.provisioningSuperstate.addTransition(this.userCancelsProvisioning, this.initialState, new DispatchEmptyNoticeTask(this));
        this.provisioningSuperstate.setExitAction(new ClearProcessingFlagTask(this));
        // One DispatchNoticeTask is shared by the lost-connection, timeout and version-failure
        // exits of both server contacts.
        Runnable retryAction = new DispatchNoticeTask(this);
        this.firstServerContact.addTransition(this.lostConnectionState, this.initialState, new ClearPendingNoticeTask(this));
        // Each server-contact state arms a timeout of Credentials.timeoutMillis on the application
        // thread. When it fires, timeoutAction posts timeoutState, and the next transition sends
        // that back to the initial state.
        this.firstServerContact.setTimeout(Credentials.timeoutMillis, this.application.getThread(), this.timeoutAction);
        this.firstServerContact.addTransition(this.timeoutState, this.initialState, retryAction);
        this.waitConnection1.addTransition(this.connectedState, this.registeringState);
        this.waitConnection1.addTransition(this.versionFailedState, this.initialState, retryAction);
        // Registration path: from the initial state to waitConnection1, then to registeringState
        // once connected.
        this.initialState.addTransition(this.userRequestsRegistration, this.waitConnection1);
        this.registeringState.setEntryAction(new ReconnectOrStopTask(this));
        // These are the server replies to the request sent on entering registeringState. A denial
        // ends at the initial state, a pending request asks the user whether to retry, and an
        // existing user loops back to connecting. An acknowledgement or a temporary password moves
        // on to waiting for a token.
        this.registeringState.addTransition(this.serverDeniesRegistration, this.initialState, new DispatchCodeTask(this));
        this.registeringState.addTransition(this.serverRegistrationPending, this.askRetryRegistration, new ShowUpdateNoticeTask(this));
        this.registeringState.addTransition(this.userAlreadyExists, this.waitConnection1, new MarkActiveTask(this));
        this.registeringState.addTransition(this.serverAcknowledgesRegistration, this.waitingForToken, new RetryRegistrationTask(this));
        this.registeringState.addTransition(this.temporaryPasswordSent, this.waitingForToken, new RetryPasswordTask(this));
        // Retrying sets resetRequested and reconnects through ConfirmConnectionTask. Declining
        // fires a failure message with null texts.
        this.askRetryRegistration.addTransition(this.positiveState, this.waitConnection1, new ConfirmConnectionTask(this));
        this.askRetryRegistration.addTransition(this.negativeState, this.initialState, new StartRegistrationTask(this));
        // Manual activation skips the first server contact and waits for a token directly.
        this.initialState.addTransition(this.userRequestsManualActivation, this.waitingForToken);
        // An arriving token triggers a reconnect. waitConnection2 then moves to
        // checkingSecondaryPassword, whose entry action sends the oldest token.
        this.waitingForToken.addTransition(this.secondaryPasswordGiven, this.waitConnection2, new RequestConnectionTask(this));
        this.secondServerContact.addTransition(this.lostConnectionState, this.initialState, retryAction);
        this.secondServerContact.setTimeout(Credentials.timeoutMillis, this.application.getThread(), this.timeoutAction);
        this.secondServerContact.addTransition(this.timeoutState, this.initialState, retryAction);
        this.waitConnection2.addTransition(this.connectedState, this.checkingSecondaryPassword);
        this.waitConnection2.addTransition(this.versionFailedState, this.initialState, retryAction);
        this.checkingSecondaryPassword.setEntryAction(new SendSecondaryPasswordTask(this));
        this.checkingSecondaryPassword.addTransition(this.secondaryPasswordOk, this.initialState, new SaveSecondaryPasswordTask(this));
        // Example with tokens [A, B] where A is invalid: RemoveTokenTask leaves [B],
        // ContinueTokenTask posts secondaryPasswordGiven, and B is checked via waitConnection2
        // with no reconnect call. If B is also invalid, the list empties, CheckResultMessage(4) is
        // fired and the flow falls back to waitingForToken.
        this.checkingSecondaryPassword.addTransition(this.secondaryPasswordInvalid, this.checkingSecondaryPasswordError, new RemoveTokenTask(this));
        this.checkingSecondaryPassword.addTransition(this.secondaryPasswordCheckFailed, this.initialState, new ReportFailureTask2(this));
        this.checkingSecondaryPasswordError.setEntryAction(new ContinueTokenTask(this));
        this.checkingSecondaryPasswordError.addTransition(this.secondaryPasswordGiven, this.waitConnection2);
        this.checkingSecondaryPasswordError.addTransition(this.userRequestsManualActivation, this.waitingForToken);
    }

    /**
     * Restores the unregister texts to their default prompts and drops both passwords. It runs
     * during wiring and through resetTextsFor.
     */
    private void resetTexts() {
        this.secretPassword = null;
        this.encryptedPassword = null;
        this.secondaryPasswordText = LocalizedStrings.getEnterPhoneNumber();
        this.message = LocalizedStrings.getPleaseEnterAccountDeletionCode();
    }

    private void wireUnregisterStates() {
        // Reset first, so the prompts shown by the unregister states start from their defaults.
        this.resetTexts();
        // One ReportFailureTask is shared by lost connection, timeout and unregisterFailed.
        ReportFailureTask reportFailureTask = new ReportFailureTask(this);
        this.unregisterSuperstate.addTransition(this.lostConnectionState, this.initialState, reportFailureTask);
        this.unregisterSuperstate.addTransition(this.timeoutState, this.initialState, reportFailureTask);
        // Cancel leaves without a failure report. The exit action below runs on every way out of
        // the superstate.
        this.unregisterSuperstate.addTransition(this.userCancelsProvisioning, this.initialState);
        this.unregisterSuperstate.addTransition(this.unregisterFailed, this.initialState, reportFailureTask);
        this.unregisterSuperstate.setExitAction(new ResetBusyFlagTask(this));
        // Unregister path: confirm, enter the msisdn, check it, ask the server for a code, enter
        // the code, ask the server to remove the account, then log out.
        this.initialState.addTransition(this.askContinueUnregisterEvent, this.askContinueUnregister, new ShowWarningTask(this));
        this.askContinueUnregister.addTransition(this.negativeState, this.initialState);
        this.askContinueUnregister.addTransition(this.positiveState, this.askMsisdnUnregister);
        this.askMsisdnUnregister.setEntryAction(new SendAlertTask(this));
        this.askMsisdnUnregister.addTransition(this.negativeState, this.initialState);
        this.askMsisdnUnregister.addTransition(this.passwordState, this.checkMsisdnUnregister, new ApplyResultTask(this));
        this.checkMsisdnUnregister.setEntryAction(new VerifyTokenTask(this));
        this.checkMsisdnUnregister.addTransition(this.negativeState, this.initialState);
        this.checkMsisdnUnregister.addTransition(this.positiveState, this.serverUnregisterCode);
        this.serverUnregisterCode.setEntryAction(new RetrySetupTask(this));
        this.serverUnregisterCode.setTimeout(Credentials.timeoutMillis, this.application.getThread(), this.timeoutAction);
        this.serverUnregisterCode.addTransition(this.timeoutState, this.initialState, reportFailureTask);
        this.serverUnregisterCode.setExitAction(new ShowStatusTask(this));
        // The registration reply signals are reused here. Invalid returns to the msisdn prompt,
        // check failure and denial end at the initial state, and a pending request asks whether to
        // retry.
        this.serverUnregisterCode.addTransition(this.secondaryPasswordInvalid, this.askMsisdnUnregister, new SetStateTask2(this));
        this.serverUnregisterCode.addTransition(this.secondaryPasswordCheckFailed, this.initialState, new ShowNameErrorTask(this));
        this.serverUnregisterCode.addTransition(this.serverDeniesRegistration, this.initialState, new DispatchStatusTask(this));
        this.serverUnregisterCode.addTransition(this.serverRegistrationPending, this.askRetryUnregister, new ShowNoticeTask(this));
        // Retrying enters serverUnregisterCode again, so its entry action runs again. Declining
        // goes on to the code prompt.
        this.askRetryUnregister.addTransition(this.positiveState, this.serverUnregisterCode, new SetBusyFlagTask(this));
        this.askRetryUnregister.addTransition(this.negativeState, this.askUnregisterCode);
        // On secondaryPasswordOk the user is asked for the code.
        this.serverUnregisterCode.addTransition(this.secondaryPasswordOk, this.askUnregisterCode);
        this.askUnregisterCode.setEntryAction(new SendNotificationTask(this));
        this.askUnregisterCode.addTransition(this.negativeState, this.initialState);
        this.askUnregisterCode.addTransition(this.userCancelsProvisioning, this.initialState);
        this.askUnregisterCode.addTransition(this.passwordState, this.serverUnregisterAccount, new ApplyReplyTask(this));
        this.serverUnregisterAccount.setEntryAction(new RetryConnectTask(this));
        this.serverUnregisterAccount.setExitAction(new ShowPendingStatusTask(this));
        this.serverUnregisterAccount.setTimeout(Credentials.timeoutMillis, this.application.getThread(), this.timeoutAction);
        this.serverUnregisterAccount.addTransition(this.timeoutState, this.initialState, reportFailureTask);
        // An invalid code returns to the code prompt. secondaryPasswordOk leads to
        // unregisteredLogout.
        this.serverUnregisterAccount.addTransition(this.secondaryPasswordInvalid, this.askUnregisterCode, new SetErrorStateTask(this));
        this.serverUnregisterAccount.addTransition(this.secondaryPasswordCheckFailed, this.initialState, new ShowBadNameTask(this));
        this.serverUnregisterAccount.addTransition(this.secondaryPasswordOk, this.unregisteredLogout);
        this.unregisteredLogout.setEntryAction(new SaveLoginTask(this));
        this.unregisteredLogout.addTransition(this.lostConnectionState, this.initialState);
    }

    /**
     * Sends the password set by startRegistration and the user id type looked up for the current
     * account. The session must hold an account.
     */
    protected void sendRegistration() {
        this.protocol.register(this.getCurrentUser().getAddress(), InternalUserIdStore.getUserIdType(this.getCurrentUser()), this.password, this.resetRequested);
    }

    /**
     * A private key derived from the stored password (else the password the user logged in with)
     * and the user's address is sent instead of a password string.
     */
    protected void sendPasswordReset() throws CipherException {
        EncryptionKey storedKey = Credentials.loadStoredPassword();
        if (storedKey == null) {
            storedKey = Credentials.getPasswordField(this.session);
        }
        // A CipherException thrown while loading or deriving the key propagates to the caller, and
        // resetPassword is not called.
        byte[] privateKey = storedKey.deriveKey(this.getCurrentUser().getAddress());
        this.protocol.resetPassword(privateKey, this.resetRequested);
    }

    /**
     * The stored-password key (else the login's) and a salted hash of encryptedPassword are sent
     * together.
     */
    protected void sendSecondaryPassword() throws CipherException {
        // resetTexts sets encryptedPassword to null, so it must be set through
        // setEncryptedPassword before this runs.
        EncryptionKey storedKey = Credentials.loadStoredPassword();
        if (storedKey == null) {
            storedKey = Credentials.getPasswordField(this.session);
        }
        byte[] privateKey = storedKey.deriveKey(this.getCurrentUser().getAddress());
        // 32-byte hash of the password, salted with the user's address, 1000 rounds
        byte[] passwordHash = this.session.hashingServices.deriveKey(this.encryptedPassword, this.getCurrentUser().getAddress(), 32, 1000);
        this.protocol.sendPasswordHash(privateKey, passwordHash);
    }

    protected void sendActivation(Identity account) {
        // Uses the address of the account passed in rather than the session's account.
        this.protocol.requestActivation(account.getAddress(), 1, this.resetRequested);
    }

    /**
     * Stores the inputs both in the static Credentials and on the session, then clears
     * passwordReset. The signal is posted last, so the actions it triggers see the new values.
     */
    public void startRegistration(Identity account, String msisdn, boolean autoLogin, String password) {
        Credentials.setUserName(account.getAddress());
        Credentials.setServerName(msisdn);
        Credentials.setEmail(password);

        this.resetRequested = autoLogin;
        this.password = password;
        this.session.setAccount(account);
        this.session.setUserNames(msisdn, msisdn);
        this.passwordReset = false;
        this.stateMachine.processSignal(this.userRequestsRegistration);
    }

    /**
     * Takes the same state path as startRegistration but sets passwordReset to true. It sets the
     * email to the empty string and leaves password and the stored user and server names
     * untouched.
     */
    public void startPasswordReset(Identity account, String msisdn, boolean autoLogin) {
        this.session.setAccount(account);
        this.session.setUserNames(msisdn, msisdn);
        Credentials.setEmail("");
        this.resetRequested = autoLogin;
        this.passwordReset = true;
        this.stateMachine.processSignal(this.userRequestsRegistration);
    }

    public void cancelProvisioning() {
        this.stateMachine.processSignal(this.userCancelsProvisioning);
    }

    /**
     * Gives the same text as buildModeTitle does for mode 3.
     */
    private String buildPasswordText() {
        return LocalizedStrings.formatRegistrationTooOften(this.application.getSettingsManager().getLastUpdateHours(), this.session.getAccountName());
    }

    /**
     * Example: mode 3, with the settings reporting 5 hours, formats the too-often text with 5 and
     * the session's account name. Mode 1 returns an empty string.
     */
    private String buildModeTitle() {
        String title = "";
        switch (this.mode) {
            case 2:
                title = LocalizedStrings.getRegistrationCodeExpired();
                break;
            case 3:
                title = LocalizedStrings.formatRegistrationTooOften(this.application.getSettingsManager().getLastUpdateHours(), this.session.getAccountName());
                break;
            case 4:
                title = LocalizedStrings.getRegistrationCodeWrong();
                break;
        }

        return title;
    }

    /**
     * Fills in missing session data from Credentials before answering. With no user name, a
     * non-empty stored server name is copied into both user names. With no account, the stored
     * user name is parsed as an Msisdn. If either cannot be restored it returns false, which may
     * leave the user names already set. A parse exception is printed and also gives false.
     */
    private boolean hasCredentialsCheck() {
        boolean result = false;
        if (this.session.getUserNameValue() == null) {
            String serverName = Credentials.getServerName();
            if (serverName == null || serverName.equals("")) {
                return result;
            }

            this.session.setUserNames(serverName, serverName);
        }

        if (this.session.getAccount() == null) {
            Msisdn msisdn = null;

            try {
                String storedUserName = Credentials.getStoredUserName();
                if (storedUserName == null) {
                    return result;
                }

                msisdn = Msisdn.parse(storedUserName);
                if (msisdn == null) {
                    return result;
                }
            } catch (InvalidMsisdnException e) {
                e.printStackTrace();
                return result;
            }

            if (msisdn.equals("")) {
                return result;
            }

            this.session.setAccount(msisdn);
        }

        return true;
    }

    /**
     * Uses the same mode mapping as buildModeTitle, but with account-deletion texts.
     */
    private String buildModeDescription() {
        String description = "";
        switch (this.mode) {
            case 2:
                description = LocalizedStrings.getAccountDeletionCodeExpired();
                break;
            case 3:
                description = LocalizedStrings.formatAccountDeletionTooOften(this.application.getSettingsManager().getLastUpdateHours(), this.session.getAccountName());
                break;
            case 4:
                description = LocalizedStrings.getAccountDeletionCodeWrong();
        }

        return description;
    }

    /**
     * In the wiring above, only the initial state has a transition for this signal.
     */
    public void requestUnregisterConfirmation() {
        this.stateMachine.processSignal(this.askContinueUnregisterEvent);
    }

    public Identity getCurrentUser() {
        return this.session.getAccount();
    }

    /**
     * Does nothing when no file is pending. Otherwise it destroys that storage and clears the
     * name, so a second call does nothing. It also clears the stored session and fires
     * StateEventTwo.
     */
    public void clearPendingFile() {
        if (this.pendingFileName != null) {
            SecureStorage pending = new SecureStorage(this.pendingFileName);
            pending.destroy();
            this.pendingFileName = null;
            this.session.clearStoredSession();
            this.session.fire(new StateEventTwo());
        }

    }

    /**
     * A message that yields no token is ignored.
     */
    public void handleServerMessage(String msg) {
        String token = extractToken(msg);
        if (token != null) {
            this.queueToken(token);
        }

    }

    /**
     * The token is appended before the signal is posted, so the action the signal runs finds it in
     * the list.
     */
    public void queueToken(String token) {
        this.pendingTokens.addElement(token);
        this.stateMachine.processSignal(this.secondaryPasswordGiven);
    }

    /**
     * tokenPattern is tried first, so a message that fits both patterns returns the first
     * pattern's group. Returns null when neither pattern matches.
     */
    public static String extractToken(String msg) {
        return tokenPattern.match(msg)
                ? tokenPattern.iG(1)
                : (messagePattern.match(msg) ? messagePattern.iG(1) : null);
    }

    @Override
    MessageVisitor createNetworkListener() {
        // Bound to the application thread, as is the handler below.
        return new ConnectionListener(this, this.application.getThread());
    }

    @Override
    Event createEventHandler() {
        // ProvisionEvent.dispatch forwards only to a ProvisionVisitor, so this handler is what
        // receives the provisioning events.
        return new ProvisionVisitor(this, this.application.getThread());
    }

    static {
        LOG = Logger.getClassLogger(ConnectionManager.class);
        // Read as regular expressions, the first group runs up to the next space and the second up
        // to the next period or line break.
        tokenPattern = new b_2(LocalizedStrings.getApplicationName() + "-TOKEN: ([^ ]+)");
        messagePattern = new b_2(LocalizedStrings.getApplicationName() + ": ([^.\\n]+)");
    }
}
