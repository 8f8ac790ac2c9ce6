package com.evralin.connection.handlers;

import com.evralin.engine2.ApplicationContext;
import com.evralin.events.Event;
import com.evralin.network.packet.Connection;
import com.evralin.network.packet.MessageVisitor;
import com.evralin.recipient.Identity;
import com.evralin.security.CipherException;
import com.evralin.security.HashingServices;
import com.evralin.security.SecureRandom;
import com.evralin.strings.LocalizedStrings;
import com.evralin.utils.QnVersion;
import com.evralin.utils.a.Signal;
import com.evralin.utils.a.State;
import com.evralin.utils.datastorage.SecureStorage;
import com.evralin.utils.logger.Logger;

import java.io.IOException;

/**
 * Runs after login to optionally change the password on the server and then make sure local
 * storage can be opened. It always ends in one of three states: storage accessible, storage
 * inaccessible, or password unchanged. Each of those reports to the controller and stops the
 * machine.
 */
public class ProvisionContext extends LoginStateMachine
{
	/**
	 * Parent state of the states that change the password.
	 */
	private final State passwordChangeState = new State("setting new password");
	
	/**
	 * Parent state of the states that ensure that local storage is available.
	 */
	private final State storageState = new State("enabling local storage");
	
	/**
	 * User is asked to enter the new password. When it is entered, this
	 * transitions to the state which performs the password change on the
	 * server.
	 */
	private final State newPasswordState = new State("user entering new password", passwordChangeState);
	
	/**
	 * A short-lived state which presents a progress dialog while the client
	 * is waiting for the server to execute the password change request. If
	 * the request succeeds, this transitions to the storage check state.
	 */
	private final State serverPasswordState = new State("server changing password", passwordChangeState);
	
	/**
	 * Checks whether local storage exists and whether it can be opened.
	 */
	private final State storageCheckState = new State("checking storage state", storageState);
	
	/**
	 * User is asked to enter the recovery key or the old password. The user
	 * may also request wiping the storage.
	 */
	private final State recoveryKeyEntryState = new State("user entering recovery key", storageState);
	
	/**
	 * Asks the user whether the local storage should be wiped. The storage
	 * will not be wiped until the user confirms the decision.
	 */
	private final State wipeDecisionState = new State("user deciding on whether to wipe the storage", storageState);

	/**
	 * Short state used to check whether user entered valid recovery key.
	 */
	private final State recoveryKeyCheckState = new State("checking recovery key", storageState);

	/**
	 * Generates a new recovery key and shows it to the user.
	 */
	private final State recoveryKeyShowState = new State("showing recovery key", storageState);

	/**
	 * State that signifies that local storage is accessible. Its entry action
	 * notifies the controller and stops this state machine.
	 */
	private final State storageAccessibleState = new State("local storage accessible");

	/**
	 * State that signifies that local storage is inaccessible. Its entry
	 * action notifies the controller and stops this state machine.
	 */
	private final State storageInaccessibleState = new State("local storage inaccessible");

	/**
	 * State reached when the password was not changed. Its entry action
	 * notifies the controller and stops this state machine.
	 */
	private final State disconnectedState = new State("disconnected in wrong point in time for changing the password");

	/**
	 * Assigned in the static initializer at the end of the class.
	 */
	private static final Logger logger;

	protected SecureStorage storage;
	/**
	 * Empty means there is no note. A non-empty note is placed in front of the new-password prompt
	 * text.
	 */
	private String passwordNote = "";
	/**
	 * When null, PasswordChangeRequest hashes passwordState.firstPart as the old password, and the
	 * prompt's second argument changes from 3 to 4.
	 */
	private String oldPassword;
	/**
	 * Set by storeNewPassword and CopyNewPasswordAction and kept as given. RecoveryKeyVerifier
	 * lowercases it and strips spaces before use.
	 */
	protected String newPassword;

	/**
	 * Copied from passwordState.thirdPart before hashing. CredentialsLoadedAction turns it into
	 * the storage key once the server confirms.
	 */
	private String newPasswordRaw;
	/**
	 * Read without a null check by StorageStateChecker, applyStorageKey and RecoveryKeyVerifier.
	 * Every path into storageCheckState sets it first: either RemoteCredentialsCapture or
	 * CredentialsLoadedAction.
	 */
	private EncryptionKey storageKey;
	/**
	 * Holds a recovery code from beginSession. startWithEvent clears it to null.
	 */
	private String storagePath;

	/**
	 * -1 means no progress dialog is pending. PasswordConfirmDialog sets it and PendingCodeReset
	 * puts it back to -1.
	 */
	private int pendingCode = -1;

	private Credentials controller;
	private Identity loginContext;
	private ProvisionResponseHandler connectionHandler;
	private HashingServices hashingServices = HashingServices.getInstance();

	/**
	 * Triggers out of the initial state. The caller must set key on remoteCredentialsFlag and
	 * temporaryPasswordFlag before firing them, because the capture actions call
	 * key.getPassword().
	 */
	public PasswordState temporaryPasswordFlag = new PasswordState
		("temporaryPasswordDetected");
	public PasswordState remoteCredentialsFlag = new PasswordState
		("remoteCredentialsValid");
	public PasswordState passwordChangeRequestedFlag = new PasswordState
		("passwordChangeExplicitlyRequested");

	/**
	 * Raised only from within this package, through the static getters below.
	 */
	private Signal oldPasswordWrongEvent = new Signal
		("oldPasswordWrong");
	private Signal changePasswordTooOftenEvent = new Signal
		("changePasswordTooOften");
	private Signal passwordChangeSuccessEvent = new Signal
		("passwordChangeSuccessful");
	private Signal storageAlreadyAccessibleEvent = new Signal
		("localStorageAlreadyAccessible");
	private Signal storageExistsInaccessibleEvent = new Signal
		("localStorageExistsButInaccessible");
	private Signal storageNotYetExistsEvent = new Signal
		("localStorageNotYetExists");
	private Signal recoveryKeyWrongEvent = new Signal
		("recoveryKeyWrong");
	private Signal recoveryKeyValidEvent = new Signal
		("recoveryKeyValid");
	private Signal wipeStorageRequestedEvent = new Signal
		("wipeLocalStorageRequested");
	
	/**
	 * Outputs handed to the controller. LocalStorageAccessibleAction fills in key just before
	 * passing this flag on.
	 */
	public PasswordState storageAccessibleFlag = new PasswordState
		("localStorageAccessible");
	/**
	 * Also raised internally on storage failures. In storageCheckState it leads to recovery-key
	 * entry, and in recoveryKeyCheckState it leads to a notice and a retry.
	 */
	public Signal storageInaccessibleEvent = new Signal
		("localStorageInaccessible");
	public Signal passwordUnchangedEvent = new Signal
		("passwordUnchanged");

	/**
	 * Creates this state machine and sets up its states and transitions.
	 *
	 * @param controlledBy the controller that is notified of the outcome
	 * @param parentContext application context managing the session
	 * @param connection connection to the server
	 *
	 */
	public ProvisionContext(final Credentials controlledBy,
		final ApplicationContext parentContext,
		final Connection connection)
	{
		super(parentContext, connection);

		controller = controlledBy;
		// Receives connection state changes for the whole life of this object.
		connectionHandler = new ProvisionResponseHandler(this,
			parentContext.getThread());
		connection.addStateListener(connectionHandler);

		// Only shows a message and disconnects. It raises no transition itself.
		final RemoteCheckCallback timeoutAction = new RemoteCheckCallback(
			this, connection);

		// Valid remote credentials skip the password change and go straight to the storage check.
		initialState.addTransition(remoteCredentialsFlag, storageCheckState,
			new RemoteCredentialsCapture(this));
		initialState.addTransition(temporaryPasswordFlag, newPasswordState,
			new TemporaryPasswordCapture(this));
		initialState.addTransition(passwordChangeRequestedFlag, newPasswordState,
			new ClearPasswordsAction(this));

		newPasswordState.setEntryAction(new PasswordPromptAction(this));
		newPasswordState.addTransition(passwordState, serverPasswordState,
			new PasswordChangeRequest(this, controlledBy, connection));
		newPasswordState.addTransition(dismissedState, disconnectedState);
		newPasswordState.addTransition(negativeState, disconnectedState);

		serverPasswordState.setEntryAction(new PasswordConfirmDialog(this));
		serverPasswordState.addTransition(oldPasswordWrongEvent,
			newPasswordState, new OldPasswordWrongNotice(this));
		serverPasswordState.addTransition(changePasswordTooOftenEvent,
			disconnectedState, new PasswordChangeTooOftenNotice(this, parentContext,
			controlledBy));
		serverPasswordState.addTransition(passwordChangeSuccessEvent,
			storageCheckState, new CredentialsLoadedAction(this));
		// If the server does not answer within Credentials.timeoutMillis, timeoutAction runs while
		// this state is active.
		serverPasswordState.setTimeout(Credentials.timeoutMillis, parentContext.getThread(),
			timeoutAction);
		serverPasswordState.addTransition(cancelledState, disconnectedState);
		// Runs whenever the state is left, so the progress dialog is dismissed whatever the
		// outcome.
		serverPasswordState.setExitAction(new PendingCodeReset(this));

		// Registered on the parent state so that a lost connection during either password-change
		// state leads to disconnectedState.
		passwordChangeState.addTransition(lostConnectionState,
			disconnectedState, new DisconnectedNotice(this));

		storageCheckState.setEntryAction(new StorageStateChecker
			(this, controlledBy));
		// One action shared by three transitions. It hides the progress that StorageStateChecker
		// shows when storage exists.
		final Runnable connectedStateAction = new ConnectedStateAction
			(this, controlledBy);
		storageCheckState.addTransition(storageAlreadyAccessibleEvent,
			storageAccessibleState, connectedStateAction);
		storageCheckState.addTransition(storageExistsInaccessibleEvent,
			recoveryKeyEntryState, connectedStateAction);
		// An I/O or cipher failure during the check is treated like existing storage that cannot
		// be opened.
		storageCheckState.addTransition(storageInaccessibleEvent,
			recoveryKeyEntryState, connectedStateAction);
		// No storage yet: create it with the storage key, then show a new recovery key.
		storageCheckState.addTransition(storageNotYetExistsEvent,
			recoveryKeyShowState, new StorageRestoreAction(this, controlledBy));

		recoveryKeyEntryState.setEntryAction(new RecoveryKeyPrompt(this));
		recoveryKeyEntryState.addTransition(passwordState, recoveryKeyCheckState,
			new CopyNewPasswordAction(this));
		recoveryKeyEntryState.addTransition(wipeStorageRequestedEvent,
			wipeDecisionState);
		recoveryKeyEntryState.addTransition(dismissedState, storageInaccessibleState);
		recoveryKeyEntryState.addTransition(negativeState, storageInaccessibleState);

		wipeDecisionState.setEntryAction(new WipeConfirmationDialog(this));
		// Only the positive answer wipes. Negative or dismissed returns to key entry.
		wipeDecisionState.addTransition(positiveState, recoveryKeyShowState,
			new StorageWipeAction(this, controlledBy));
		wipeDecisionState.addTransition(negativeState, recoveryKeyEntryState);
		wipeDecisionState.addTransition(dismissedState, recoveryKeyEntryState);

		recoveryKeyCheckState.setEntryAction(new RecoveryKeyVerifier(this));
		recoveryKeyCheckState.addTransition(recoveryKeyValidEvent,
			storageAccessibleState);
		recoveryKeyCheckState.addTransition(recoveryKeyWrongEvent,
			recoveryKeyEntryState);
		recoveryKeyCheckState.addTransition(storageInaccessibleEvent,
			recoveryKeyEntryState, new LocalStorageErrorNotice(this));

		recoveryKeyShowState.setEntryAction(new StoragePathGenerator
			(this, controlledBy));
		// Every answer proceeds, because the key has already been stored.
		recoveryKeyShowState.addTransition(positiveState, storageAccessibleState);
		recoveryKeyShowState.addTransition(negativeState, storageAccessibleState);
		recoveryKeyShowState.addTransition(dismissedState, storageAccessibleState);

		storageAccessibleState.setEntryAction(new LocalStorageAccessibleAction
			(this, controlledBy));

		storageInaccessibleState.setEntryAction(new LocalStorageInaccessibleAction
			(this, controlledBy));

		disconnectedState.setEntryAction(new PasswordUnchangedAction
			(this, controlledBy));

		// Must run after all transitions are registered.
		init();
	}

	@Override
	MessageVisitor createNetworkListener()
	{
		return new ConnectionWatcher(this, application.getThread());
	}

	@Override
	Event createEventHandler()
	{
		return new ProvisionInputHandler(this, application.getThread());
	}

	/**
	 * Generates a random password of letters and digits. In a debug build the
	 * password is 6 characters long, otherwise 16.
	 *
	 * @return the newly generated password
	 *
	 *
	 */
	protected String generateTemporaryPassword()
	{
		// The alphabet has 62 characters. 16 characters give about 16 × log2(62) ≈ 95 bits of
		// randomness, and the 6 used in debug builds give about 36 bits.
		final SecureRandom rand = SecureRandom.getInstance();
		final StringBuffer buf = new StringBuffer();
		final String pattern = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		int length;

		if (QnVersion.isDebugBuild())
		{
			length = 6;
		}
		else
		{
			length = 16;
		}
		
		for (int i = 0; i < length; i++)
		{
			buf.append(pattern.charAt(rand.nextInt(pattern.length())));
		}
		
		return buf.toString();
	}

	/**
	 * Begins the session related to this state machine and asks the user for
	 * the password used to create a recovery key.
	 *
	 * @param loginContext data about the user logging in
	 *
	 */
	public void beginSession(final Identity loginContext)
	{
		// The storage is fetched from the controller anew for each session.
		this.loginContext = loginContext;
		this.storage = controller.getSessionStore();

		// Generate a random recovery code
		storagePath = SecureStorage.generateRecoveryCode();

		// idleState receives the dialog's answer.
		final ScheduledMessage msg = new ScheduledMessage
			(LocalizedStrings.getPleaseEnterPasswordToCreateRecoveryKey(),
			2);
		dialogs.queueRequest(msg, idleState);
	}

	/**
	 * Stores the new password (= recovery key) used for restoring Evralin
	 * local data. The normalized password is written to the storage.
	 *
	 * @param password the new password
	 *
	 *
	 */
	public void storeNewPassword(final String password)
	{
		// The in-memory value keeps its original form. Only the stored metadata is normalized. If
		// writing fails, a message is shown but newPassword stays set.
		newPassword = password;
		
		try
		{
			// writeRecoveryMetadata may throw IOException without declaring it
			if (false) throw (IOException) null;
			storage.writeRecoveryMetadata(stripAndLowercase(newPassword));
		}
		catch (IOException ex)
		{
			dialogs.queueText(LocalizedStrings.getCannotSaveRecoveryKey());
		}
	}
	
	/**
	 * Uses the default locale and removes only the ASCII space character. For example, "Ab12 CD
	 * 34" becomes "ab12cd34".
	 */
	private String stripAndLowercase(final String str)
	{
		// Turn given string into lower case
		String pw = str.toLowerCase();
		
		// Strip out any spaces
		StringBuffer newPw = new StringBuffer();
		for (int i = 0; i < pw.length(); i++)
		{
			char curChar = pw.charAt(i);
			if (curChar != ' ')
			{
				newPw.append(curChar);
			}
		}
		
		return newPw.toString();
	}

	/**
	 * Starts this state machine and immediately processes the given event.
	 *
	 * @param startWith the event that will be processed immediately after this
	 * state machine starts
	 * @param loginContext user credentials
	 *
	 */
	public void startWithEvent(final Signal startWith,
		final Identity loginContext)
	{
		// Clears values from any earlier run. start must come before transition so that startWith
		// is handled from the initial state.
		this.loginContext = loginContext;

		storage = controller.getSessionStore();
		newPasswordRaw = null;
		storagePath = null;
		stateMachine.start();
		stateMachine.processSignal(startWith);
	}
	
	/**
	 * With no password in the key, storage is left untouched and storageInaccessibleEvent is
	 * raised instead.
	 */
	private void applyStorageKey() throws IOException, CipherException
	{
		if (storageKey.hasPassword())
		{
			storage.openOrCreate(storageKey.getPassword());
		}
		else
		{
			stateMachine.processSignal(storageInaccessibleEvent);
		}
	}

	static
	{
		logger = Logger.getClassLogger(ProvisionContext.class);
	}

	/**
	 * Package-level accessors for the action classes. Each setter returns the value it assigned.
	 */
	static int setPendingCode(final ProvisionContext o,
		final int newValue)
	{
		o.pendingCode = newValue;
		return newValue;
	}

	static EncryptionKey setStorageKey(final ProvisionContext o,
		final EncryptionKey newValue)
	{
		o.storageKey = newValue;
		return newValue;
	}

	static String getPasswordNote(final ProvisionContext o)
	{
		return o.passwordNote;
	}

	static String setOldPassword(final ProvisionContext o,
		final String newValue)
	{
		o.oldPassword = newValue;
		return newValue;
	}

	static String getOldPassword(final ProvisionContext o)
	{
		return o.oldPassword;
	}

	static String setPasswordNote(final ProvisionContext o,
		final String newValue)
	{
		o.passwordNote = newValue;
		return newValue;
	}

	static Identity getLoginContext(final ProvisionContext o)
	{
		return o.loginContext;
	}

	static String setNewPasswordRaw(final ProvisionContext o,
		final String newValue)
	{
		o.newPasswordRaw = newValue;
		return newValue;
	}

	static HashingServices getHashingServices(final ProvisionContext o)
	{
		return o.hashingServices;
	}

	static String normalizeName(final ProvisionContext o,
		final String name)
	{
		return o.stripAndLowercase(name);
	}

	static String getNewPasswordRaw(final ProvisionContext o)
	{
		return o.newPasswordRaw;
	}

	static String setStoragePath(final ProvisionContext o,
		final String newValue)
	{
		o.storagePath = newValue;
		return newValue;
	}

	static int getPendingCode(final ProvisionContext o)
	{
		return o.pendingCode;
	}

	static EncryptionKey getStorageKey(final ProvisionContext o)
	{
		return o.storageKey;
	}

	static Signal getStorageAlreadyAccessibleEvent(final ProvisionContext o)
	{
		return o.storageAlreadyAccessibleEvent;
	}

	static Signal getStorageExistsInaccessibleEvent(final ProvisionContext o)
	{
		return o.storageExistsInaccessibleEvent;
	}

	static Signal getStorageNotYetExistsEvent(final ProvisionContext o)
	{
		return o.storageNotYetExistsEvent;
	}

	static void triggerApplyStorageKey(final ProvisionContext o)
		throws IOException, CipherException
	{
		o.applyStorageKey();
	}

	static Signal getRecoveryKeyValidEvent(final ProvisionContext o)
	{
		return o.recoveryKeyValidEvent;
	}

	static Signal getRecoveryKeyWrongEvent(final ProvisionContext o)
	{
		return o.recoveryKeyWrongEvent;
	}

	static Signal getPasswordChangeSuccessEvent(final ProvisionContext o)
	{
		return o.passwordChangeSuccessEvent;
	}

	static Signal getChangePasswordTooOftenEvent(final ProvisionContext o)
	{
		return o.changePasswordTooOftenEvent;
	}

	static Signal getOldPasswordWrongEvent(final ProvisionContext o)
	{
		return o.oldPasswordWrongEvent;
	}

	static String getStoragePath(final ProvisionContext o)
	{
		return o.storagePath;
	}

	static Signal getWipeStorageRequestedEvent(final ProvisionContext o)
	{
		return o.wipeStorageRequestedEvent;
	}

	static Credentials getController(final ProvisionContext o)
	{
		return o.controller;
	}

	static Logger getLogger()
	{
		return logger;
	}
}
