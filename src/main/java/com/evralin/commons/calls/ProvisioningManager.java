/*
 * Drives login, account provisioning and activation. It validates input, shows errors as dialogs
 * and posts commands to services that the constructor wires to the platform credentials and push
 * handler; replies return through handlers given this manager. The provisioning state lives in
 * settings under provisioningState: applyProvisioningState writes it and notifies a weakly held
 * progress listener. Static accessors let the dialog callbacks read and set private fields. Phone
 * utilities load on a background thread and are read under this object's lock, so validation fails
 * until they arrive.
 */
package com.evralin.commons.calls;

import com.evralin.connection.handlers.ConnectionManager;
import com.evralin.connection.handlers.Credentials;
import com.evralin.connection.handlers.EncryptionKey;
import com.evralin.connection.handlers.LoginEventPoster;
import com.evralin.connection.handlers.ProtocolEventPoster;
import com.evralin.connection.handlers.ProvisionCommands;
import com.evralin.session2.SessionController;
import com.evralin.featurelist.bundlesettings.FeatureList;
import com.evralin.phonebook.PhoneNumberUtilities;
import com.evralin.recipient.InvalidMsisdnException;
import com.evralin.recipient.Msisdn;
import com.evralin.services.ResetHelper;
import com.evralin.strings.LocalizedStrings;
import com.evralin.utils.WeakVector;
import com.evralin.utils.datastorage.SecureStorage;
import com.evralin.utils.device.CpuSpeedLock;
import com.evralin.utils.device.QnDeviceInfo;
import com.evralin.utils.logger.Logger;

import java.lang.ref.WeakReference;

public class ProvisioningManager
{
    private static final Logger logger;
    /**
     * Null until PhoneUtilitiesLoader runs; read and written only while holding this object's
     * lock.
     */
    private PhoneNumberUtilities phoneUtils;
    /**
     * In-memory credentials that take priority in getCredentials; updateCredentials leaves them
     * alone while connecting.
     */
    private TextFlag credentials;
    /**
     * Handed out once by takePendingNumber.
     */
    private String pendingNumber;
    /**
     * One-shot flag: requestRefresh sets it, and consumeRefresh reports and clears it.
     */
    private boolean refreshRequested;
    /**
     * Held weakly so a registered Resettable can still be collected; it starts as an empty
     * reference.
     */
    private WeakReference listener = new WeakReference(null);
    private WeakVector statusListeners = new WeakVector();
    private QnDeviceInfo deviceInfo = QnDeviceInfo.getInstance();
    private boolean connecting = false;
    private boolean online = false;
    private boolean registered = false;
    /**
     * Held weakly; applyProvisioningState notifies it after every state write.
     */
    private WeakReference progressListener = new WeakReference(null);
    /**
     * Set to 1 by beginActivation, 2 by activate and 3 by beginProvisioning; it starts at 0 and
     * this class never resets it.
     */
    private int provisioningPhase = 0;
    /**
     * Set by cancelProvisioning and cleared when beginActivation or activate starts.
     */
    private boolean cancelled = false;
    /**
     * Exposed as isFirstRun and setFirstRun; stop clears it.
     */
    private boolean autoStart = true;
    private CpuSpeedLock cpuLock = CpuSpeedLock.getInstance();
    private AppComponent app;
    private CallEventHandler2 eventListener;
    private LoginEventPoster callService;
    private MessageEventHandler simListener;
    private ProvisionCommands provisioningService;
    private ProtocolEventPoster registrationService;
    private SessionController signalMonitor;
    private TaskQueue dialogs;


    static
    {
        logger = Logger.getClassLogger(ProvisioningManager.class);
    }


    static TaskQueue getDialogs(ProvisioningManager manager)
    {
        return manager.dialogs;
    }


    static TextFlag setCredentials(ProvisioningManager manager, TextFlag value)
    {
        return manager.credentials = value;
    }


    static PhoneNumberUtilities setPhoneUtils(ProvisioningManager manager, PhoneNumberUtilities value)
    {
        return manager.phoneUtils = value;
    }


    static String setPendingNumber(ProvisioningManager manager, String value)
    {
        return manager.pendingNumber = value;
    }


    static void setProvisioningState(ProvisioningManager manager, int state)
    {
        manager.applyProvisioningState(state);
    }


    static void startProvisioning(ProvisioningManager manager, Msisdn msisdn)
    {
        manager.beginActivation(msisdn);
    }


    static boolean setFirstRun(ProvisioningManager manager, boolean value)
    {
        return manager.autoStart = value;
    }


    static int getProvisioningPhase(ProvisioningManager manager)
    {
        return manager.provisioningPhase;
    }


    static boolean setConnecting(ProvisioningManager manager, boolean value)
    {
        return manager.connecting = value;
    }


    static boolean isCancelled(ProvisioningManager manager)
    {
        return manager.cancelled;
    }


    static boolean setOnline(ProvisioningManager manager, boolean value)
    {
        return manager.online = value;
    }


    static boolean setRegistered(ProvisioningManager manager, boolean value)
    {
        return manager.registered = value;
    }


    static AppComponent getApp(ProvisioningManager manager)
    {
        return manager.app;
    }


    static CpuSpeedLock getCpuLock(ProvisioningManager manager)
    {
        return manager.cpuLock;
    }


    static WeakVector getStatusListeners(ProvisioningManager manager)
    {
        return manager.statusListeners;
    }


    static boolean isFirstRun(ProvisioningManager manager)
    {
        return manager.autoStart;
    }


    static WeakReference getListener(ProvisioningManager manager)
    {
        return manager.listener;
    }


    static ProvisionCommands getProvisioningService(ProvisioningManager manager)
    {
        return manager.provisioningService;
    }


    /**
     * The credentials event handler runs on the UI thread, and the login poster targets the
     * credentials. The provisioning service and its push handler listener are created only when
     * the credentials supply a push handler, so the provisioning methods depend on one being
     * present.
     */
    public ProvisioningManager(AppComponent _app)
    {
        this.app = _app;
        this.eventListener = new CallEventHandler2(this, this.app.getUiThread());
        this.app.getPlatform().getCredentials().addListener(this.eventListener);
        this.callService = new LoginEventPoster();
        this.callService.addListener(this.app.getPlatform().getCredentials().getTarget());
        ConnectionManager cm = this.app.getPlatform().getCredentials().getPushHandler();

        if (cm != null)
        {
            this.simListener = new MessageEventHandler(this, this.app.getUiThread());
            cm.addListener(this.simListener);
            this.provisioningService = new ProvisionCommands();
            this.provisioningService.addListener(cm.getTarget());
        }

        this.registrationService = new ProtocolEventPoster();
        this.registrationService.addListener(this.app.getPlatform().getCredentials().getStateHelper().getTarget());
        this.signalMonitor = new SessionController(this.app.getPlatform().getNetwork(), this.app.getPlatform().getThread());
        this.dialogs = this.app.getMessenger();
        // Loading is asynchronous, so phoneUtils may still be null when the constructor returns.
        this.registerPhoneUtilsLoader();
    }


    /**
     * Checks run in order: empty number, then an empty password unless account.enabled is set,
     * then the number format. The first failure shows an error, and nothing is posted.
     */
    public void connect(String server, String msisdn, TextFlag account, boolean keep)
    {
        server = server.trim();

        if (msisdn.length() == 0)
        {
            if (FeatureList.getInstance().getUi().isPhoneUtilsEnabled())
            {
                this.showError(LocalizedStrings.getEnterMsisdn());
            }
            else
            {
                this.showError(LocalizedStrings.getPleaseEnterUsername());
            }
        }
        else if (!account.enabled && (account.text.length() == 0))
        {
            this.showError(LocalizedStrings.getPleaseEnterNonemptyPassword());
        }
        else
        {
            if (server == null)
            {
                server = Credentials.getServerName();
            }

            try
            {
                if (!this.validatePhoneNumber(msisdn))
                {
                    this.showError(LocalizedStrings.getUsernameInvalid());
                    return;
                }

                // When account.enabled is set, as getCredentials sets it when only a PBKDF2
                // password is stored, the password is sent as null.
                this.callService.postConnect(Msisdn.parse(msisdn), account.enabled ? null : account.text, server, false, keep, false);
            }
            catch (InvalidMsisdnException e)
            {
                this.showError(LocalizedStrings.getUsernameInvalid());
            }
            catch (ProvisioningException e)
            {
                ;
            }
        }
    }


    /**
     * Reconnects with the stored user and server and no password, only when a stored name parses
     * and the server name is non-empty. Parse failures are printed and otherwise ignored, and
     * locked goes through to the command.
     */
    public void autoConnect(boolean locked)
    {
        try
        {
            String lastUser = Credentials.getStoredUserName();

            if (lastUser != null)
            {
                Msisdn number = Msisdn.parse(lastUser);
                String server = Credentials.getServerName();

                if ((number != null) && !"".equals(server))
                {
                    this.callService.postConnect(number, null, server, false, true, locked);
                }
            }
        }
        catch (InvalidMsisdnException e)
        {
            e.printStackTrace();
        }
    }


    public void requestRegistration()
    {
        this.registrationService.postProtocolStart();
    }


    /**
     * Refuses with a message when offline; otherwise records phase 3 and posts the start command.
     */
    public void beginProvisioning()
    {
        if (!this.isOnline())
        {
            this.dialogs.showMessage(LocalizedStrings.getAccountDeletionCannotBeDoneWhileOffline());
        }
        else
        {
            this.provisioningPhase = 3;
            this.provisioningService.postStart();
        }
    }


    public void setLocalNumber(String local)
    {
        this.callService.postPassword(local);
    }


    /**
     * A second call returns null until the number is set again.
     */
    public String takePendingNumber()
    {
        String res = this.pendingNumber;
        this.pendingNumber = null;
        return res;
    }


    /**
     * Turns auto start off, clears the assumed-login flag and resets the stored state to 0 only
     * when the call feature is enabled, then posts cancel.
     */
    public void stop()
    {
        this.autoStart = false;
        Credentials.setAssumeLoggedIn(false);

        if (ResetHelper.getFeatureList().getCall().isEnabled())
        {
            this.applyProvisioningState(0);
        }

        this.callService.postCancel();
    }


    public void setConnectingFlag(boolean st)
    {
        this.connecting = st;
    }


    public boolean getConnectingFlag()
    {
        return this.connecting;
    }


    public boolean isOnline()
    {
        return this.online;
    }


    public boolean isRegistered()
    {
        return this.registered;
    }


    public void setListener(Resettable l)
    {
        this.listener = new WeakReference(l);
    }


    public void addStatusListener(StateListener l)
    {
        this.statusListeners.addElement(l);
    }


    public void removeStatusListener(StateListener l)
    {
        this.statusListeners.removeElement(l);
    }


    public void setProgressListener(Updatable l)
    {
        this.progressListener = new WeakReference(l);
    }


    public void cancelRegistration()
    {
        this.registrationService.postProtocolStop();
    }


    /**
     * A number counts as a local account only if its secure storage both exists and has metadata.
     */
    private boolean isLocalAccount(String number)
    {
        SecureStorage sec = new SecureStorage(number);
        return sec.exists() && sec.hasMetadata();
    }


    /**
     * A bad number is printed and skips the storage destroy, but the credentials are cleared
     * either way; the in-memory ones are kept if a connect is in progress.
     */
    public void removeAccount(String msisdn)
    {
        try
        {
            Msisdn number = Msisdn.parse(msisdn);
            SecureStorage sec = new SecureStorage(number.toString());
            sec.destroy();
        }
        catch (InvalidMsisdnException e)
        {
            e.printStackTrace();
        }

        this.updateCredentials((TextFlag) null);
        Credentials.clearPbkdf2Password();
    }


    /**
     * Exports the number's secure storage to external storage; an invalid number is printed and
     * ignored.
     */
    public void enableAccount(String msisdn)
    {
        try
        {
            Msisdn number = Msisdn.parse(msisdn);
            SecureStorage sec = new SecureStorage(number.toString());
            sec.exportToExternal();
        }
        catch (InvalidMsisdnException e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Imports the number's secure storage from external storage; an invalid number is printed and
     * ignored.
     */
    public void disableAccount(String msisdn)
    {
        try
        {
            Msisdn number = Msisdn.parse(msisdn);
            SecureStorage sec = new SecureStorage(number.toString());
            sec.importFromExternal();
        }
        catch (InvalidMsisdnException e)
        {
            e.printStackTrace();
        }
    }


    public boolean isConnecting()
    {
        // True only while connecting with neither registered nor online set.
        return this.connecting && !this.registered && !this.online;
    }


    public void updateCredentials(TextFlag account)
    {
        if (!this.connecting)
        {
            this.credentials = account;
        }
    }


    /**
     * Falls back in order: in-memory credentials, then the stored plain password, then a fixed
     * string flagged true when only a PBKDF2 password is stored, then an empty unflagged value. It
     * never returns null.
     */
    public TextFlag getCredentials()
    {
        TextFlag res = null;

        if (this.credentials != null)
        {
            res = this.credentials;
        }
        else
        {
            String pwd = Credentials.getStoredPassword();

            if (pwd != null)
            {
                res = new TextFlag(pwd, false);
            }
            else
            {
                if (Credentials.getStoredPbkdf2Password() != null)
                {
                    res = new TextFlag("stored12", true);
                }
                else
                {
                    res = new TextFlag("", false);
                }
            }
        }

        return res;
    }


    /**
     * activate calls this before its confirmation dialog, so server and number stay stored even if
     * the user declines.
     */
    public static void storeCredentials(String server, String number)
    {
        Credentials.setServerName(server);
        Credentials.setUserName(number);
    }


    /**
     * Null input shows an invalid-number message. Otherwise the number is validated and parsed,
     * and a dialog showing the trimmed number is queued; accepting it runs beginActivation through
     * ConnectCallback. Validation and parsing use the untrimmed text.
     */
    public void confirmDelete(String msisdn)
    {
        if (msisdn == null)
        {
            this.dialogs.showMessage(LocalizedStrings.getInvalidMsisdn());
        }
        else
        {
            String confirmMsisdn = msisdn.trim();
            Msisdn parsed = null;

            try
            {
                if (!this.validatePhoneNumber(msisdn))
                {
                    this.showError(LocalizedStrings.getPleaseEnterValidMsIsdn());
                    return;
                }

                parsed = Msisdn.parse(msisdn);
                this.dialogs.enqueueDialog(LocalizedStrings.getRegistrationConfirmationRequestTitle(), LocalizedStrings.formatRegistrationConfirmationRequest(confirmMsisdn), LocalizedStrings.getOk(), LocalizedStrings.getCancel(), new ConnectCallback(this, parsed));
            }
            catch (InvalidMsisdnException e)
            {
                this.showError(LocalizedStrings.getPleaseEnterValidMsIsdn());
            }
            catch (ProvisioningException e)
            {
                ;
            }
        }
    }


    /**
     * Writes state 5, which also notifies the progress listener, before posting the register
     * command with the stored server name.
     */
    private void beginActivation(Msisdn msisdn)
    {
        this.provisioningPhase = 1;
        this.cancelled = false;
        this.applyProvisioningState(5);
        this.provisioningService.postRegister(msisdn, Credentials.getServerName(), null, false);
    }


    /**
     * A failed format check throws InvalidMsisdnException, so it shows the same error as a parse
     * failure. A not-ready exception just returns, because its message was already shown. On
     * success the dialog's ActivateCallback carries the trimmed server.
     */
    public void activate(String server, String msisdn)
    {
        Msisdn parsed = null;
        String trimmedServer = server.trim();

        try
        {
            if (!this.validatePhoneNumber(msisdn))
            {
                throw new InvalidMsisdnException("");
            }

            parsed = Msisdn.parse(msisdn);
        }
        catch (InvalidMsisdnException e)
        {
            this.showError(LocalizedStrings.getPleaseEnterValidMsIsdn());
            return;
        }
        catch (ProvisioningException e)
        {
            return;
        }

        storeCredentials(trimmedServer, msisdn);
        this.provisioningPhase = 2;
        this.cancelled = false;
        this.dialogs.enqueueDialog(LocalizedStrings.getResetPassword(), LocalizedStrings.formatReallyResetPasswordFor(parsed.toString()), LocalizedStrings.getReset(), LocalizedStrings.getCancel(), new ActivateCallback(this, parsed, trimmedServer));
    }


    /**
     * Queues an error dialog with only an OK button and no callback.
     */
    private void showError(String msg)
    {
        this.app.getMessenger().enqueueDialog(LocalizedStrings.getError(), msg, LocalizedStrings.getOk(), null, null);
    }


    /**
     * A missing value, a non-numeric value or any exception while reading yields 0.
     */
    public int getProvisioningState()
    {
        int res = 0;

        try
        {
            String val = Credentials.getSettingsData().resolvePath("provisioningState");

            if (val != null)
            {
                res = Integer.parseInt(val);
            }
        }
        catch (Exception e)
        {
            ;
        }

        return res;
    }


    /**
     * Hands the state to the settings under provisioningState as decimal text, so 5 becomes "5". A
     * failure is logged, and the progress listener is still notified.
     */
    private void applyProvisioningState(int state)
    {
        try
        {
            Credentials.getSettingsData().move("provisioningState", "" + state);
        }
        catch (Exception e)
        {
            logger.errorException(e);
        }

        if (this.progressListener.get() != null)
        {
            ((Updatable) this.progressListener.get()).update();
        }
    }


    /**
     * Marks initial registration done only for flow type 2, then posts dismiss and resets the
     * state to 0.
     */
    public void finishProvisioning()
    {
        if (Credentials.getProvisioningFlowType() == 2)
        {
            Credentials.setInitialRegistrationDone(true);
        }

        this.provisioningService.postDismiss();
        this.applyProvisioningState(0);
    }


    public boolean isProvisioned()
    {
        // Requires both state 0 and a flow type of 1 or 2.
        return (this.getProvisioningState() == 0) && this.hasStoredCredentials();
    }


    private boolean hasStoredCredentials()
    {
        boolean res = false;

        if ((Credentials.getProvisioningFlowType() == 1) || (Credentials.getProvisioningFlowType() == 2))
        {
            res = true;
        }

        return res;
    }


    /**
     * cancelled is set before the state write, so a progress listener that calls isCancelled
     * during update already sees it.
     */
    public void cancelProvisioning()
    {
        this.cancelled = true;
        this.applyProvisioningState(2);
        this.provisioningService.postCancel();
    }


    /**
     * The token is posted before the state moves to 3.
     */
    public void submitCode(String code)
    {
        this.provisioningService.postToken(code);
        this.applyProvisioningState(3);
    }


    /**
     * With phone utilities disabled, every string passes. Otherwise the check runs under this
     * object's lock; if the loader hasn't run, a not-ready message is shown and
     * ProvisioningException is thrown, so callers only need to stop.
     */
    public boolean validatePhoneNumber(String s)
        throws ProvisioningException
    {
        if (FeatureList.getInstance().getUi().isPhoneUtilsEnabled())
        {
            synchronized (this)
            {
                if (this.phoneUtils == null)
                {
                    logger.debug("PhoneNumberUtilities object is not yet created.");
                    this.dialogs.showMessage(LocalizedStrings.getSystemNotReady());
                    throw new ProvisioningException();
                }
                else if (!this.phoneUtils.isPersonalNumber(s))
                {
                    return false;
                }
            }
        }

        return true;
    }


    public String formatPhoneNumber(String region)
    {
        // Returns null when phone utilities are disabled or not yet created.
        if (!FeatureList.getInstance().getUi().isPhoneUtilsEnabled())
        {
            return null;
        }

        // Uses the same lock as the loader, so a value it is storing at that moment is seen either
        // complete or not at all.
        synchronized (this)
        {
            return (this.phoneUtils != null) ? this.phoneUtils.getRegionCode(region) : null;
        }
    }


    // The phone number utilities are created on the dispatcher thread.
    private void registerPhoneUtilsLoader()
    {
        // submit returns at once; until the task runs, validatePhoneNumber throws and
        // formatPhoneNumber returns null when the feature is on.
        this.app.getPlatform().getThread().submit(new PhoneUtilitiesLoader(this));
    }


    /**
     * A missing or empty second device id queues an error dialog and returns false.
     */
    public boolean hasDeviceId()
    {
        String id2 = this.deviceInfo.getDeviceId2();
        boolean res = true;

        if ((id2 == null) || id2.equals(""))
        {
            this.dialogs.enqueueDialog(LocalizedStrings.getDeviceIdMissingTitle(), LocalizedStrings.getDeviceIdMissingErrorAndroid(), LocalizedStrings.getOk(), null, null);
            res = false;
        }

        return res;
    }


    public boolean isProvisioningDone()
    {
        int state = this.getProvisioningState();
        // True for states 1 through 5, such as the 5 written by beginActivation; 0, a missing
        // value and any other number give false.
        return (state == 5) || (state == 1) || (state == 2) || (state == 3) || (state == 4);
    }


    public void requestRefresh()
    {
        this.refreshRequested = true;
    }


    /**
     * Returns true at most once per requestRefresh.
     */
    public boolean consumeRefresh()
    {
        boolean res = false;

        if (this.refreshRequested)
        {
            this.refreshRequested = false;
            res = true;
        }

        return res;
    }


    /**
     * With the EULA accepted, auto connect needs a device id, no connect in progress and a stored
     * key. The device check runs first, so its dialog can appear even when the other two fail.
     * Without acceptance, a stored key only shows the muted notification.
     */
    public void refreshState()
    {
        EncryptionKey key = Credentials.loadStoredPassword();
        boolean hasKey = (key != null) && key.hasKey();

        if (Credentials.isEulaAccepted())
        {
            if (this.hasDeviceId() && !this.getConnectingFlag() && hasKey)
            {
                this.autoConnect(false);
            }
        }
        else if (hasKey)
        {
            this.app.getNotificationService().showMuted();
        }
    }


    public void checkAutoRestore()
    {
        if (this.shouldAutoReconnect())
        {
            this.app.getCallScreen().openHome();
        }
    }


    /**
     * True only when not connecting, the flow type is neither 1 nor 2, the stored user has local
     * secure storage with metadata, and no stored key is usable.
     */
    private boolean shouldAutoReconnect()
    {
        String lastUser = Credentials.getStoredUserName();
        EncryptionKey pwd = Credentials.loadStoredPassword();
        return (!this.connecting && !this.hasStoredCredentials()) && (lastUser != null) && this.isLocalAccount(lastUser) && ((pwd == null) || !pwd.hasKey());
    }


    public void setRegistrationCode(String code)
    {
        this.callService.postSession(code);
    }


    /**
     * The CPU is held first if offline, then auto connect is retried, then the session
     * controller's asynchronous disconnect starts.
     */
    public void onResume()
    {
        this.acquireCpu();
        this.refreshState();
        this.signalMonitor.disconnectAsync();
    }


    public void acquireCpu()
    {
        if (!this.isOnline())
        {
            // Holds the CPU speed lock for 60000 ms, that is 60 seconds, and only while offline.
            this.cpuLock.acquire(60000L);
        }
    }
}
