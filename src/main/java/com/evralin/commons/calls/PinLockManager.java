/*
 * Keeps an app PIN lock as a state machine whose states, several declared under a parent state,
 * and signals are fields wired once in the constructor. The work of each transition is done by
 * separate Runnable action classes that reach back through the static accessors. Key presses build
 * enteredPin and turn ENTER and BACK into signals, while the start methods inject the lock, set,
 * disable and change signals and then open the PIN lock screen. The PIN, the failed-attempt count
 * and the second a lockout wait began persist in a SettingsStore, and computeRemainingDelay
 * combines them into the seconds left to wait.
 */
package com.evralin.commons.calls;

import com.evralin.selection.ListItem;
import com.evralin.strings.LocalizedStrings;
import com.evralin.utils.QnVersion;
import com.evralin.utils.TaskTimer;
import com.evralin.utils.WeakVector;
import com.evralin.utils.a.Signal;
import com.evralin.utils.a.State;
import com.evralin.utils.a.StateMachine;
import com.evralin.utils.datastorage.QnFilePath;
import com.evralin.utils.datastorage.SettingsStore;
import com.evralin.utils.datastorage.TextFileUtil;
import com.evralin.utils.device.MonotonicTime;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Manages the PIN lock of the app. Locking, unlocking, setting, changing and removing the PIN are
 * driven by a state machine; key presses from the PIN pad are fed in through onKeyPressed.
 */
public class PinLockManager {

    /**
     * Upper bound on the lockout wait in seconds: 10 in debug builds and 512 otherwise. 512 equals
     * the penalty at 20 failed attempts, so from then on the wait stops growing unless the magic
     * file sets another cap.
     */
    private final static int maxWaitSeconds = QnVersion.isDebugBuild() ? 10 : 512;

    // Text elements
    private String messageTitle, messageBody, previousPin;
    /**
     * Created on first use by getSettingsStore; the constructor's failed-attempt and PIN reads
     * already create it.
     */
    private SettingsStore settingsStore;
    private final String settingsFileName = "PinLockSettings.pref";
    /**
     * Settings keys for the stored PIN, whose presence alone makes isEnabled true, the
     * failed-attempt count, and the monotonic second at which a lockout wait began.
     */
    private final String pinKey = "CurrentPin";
    private final String failedAttemptsKey = "FailedAttemptsCount";
    private final String waitingStartedKey = "WaitingStartedTimestamp";

    // States
    private final State lockableState = new State("Lockable state");
    /**
     * States declared with lockableState as second argument are Unlocked and every change and
     * remove state, so the lock-screen transition bound on lockableState serves them. The two
     * new-PIN entry states and the compare state are declared without it.
     */
    private final State unlockedState = new State("Unlocked", lockableState);
    private final State lockedState = new State("Locked");
    /**
     * lockedState is never a transition target; isLocked holds through these three substates
     * declared under it.
     */
    private final State lockedWaitingState = new State("Locked and user is waiting", lockedState);
    private final State enteringPinState = new State("Locked and entering pin to unlock", lockedState);
    private final State checkingPinState = new State("Locked and checking entered pin", lockedState);
    private final State enterNewPinState = new State("Entering new pin for first time");
    private final State enterNewPinSecondState = new State("Entering new pin second time");
    private final State comparePinsState = new State("Check if both new pins are the same");
    private final State askOldPinState = new State("Ask old pin", lockableState);
    private final State checkOldPinState = new State("Check old pin is ok", lockableState);
    private final State askNewPinState = new State("Ask new pin", lockableState);
    private final State askNewPinAgainState = new State("Ask new pin again", lockableState);
    private final State checkNewPinState = new State("Check new pin re-entered correctly", lockableState);
    private final State removingPinState = new State("Removing pinlock", lockableState);
    private final State checkRemovePinState = new State("Check if pin correctly entered for removing", lockableState);

    // Signals
    private Signal lockScreenAction = new Signal("Lock screen");
    private Signal setNewPinAction = new Signal("set new pin");
    private Signal disablePinAction = new Signal("Disable pin lock");
    private Signal changePinAction = new Signal("Change pin");
    /**
     * pinCorrectAction, wrongPinAction and waitedEnoughAction are never raised in this class; the
     * action classes get them through the static accessors.
     */
    private Signal pinCorrectAction = new Signal("Pin entered correctly");
    private Signal wrongPinAction = new Signal("Wrong pin entered");
    private Signal pinEnteredAction = new Signal("Pin entered");
    private Signal backAction = new Signal("Back pressed");
    private Signal waitedEnoughAction = new Signal("User waited enough");

    // Member vars
    private WeakVector listeners = new WeakVector();
    /**
     * A value of -1 means no notification is shown; cancelNotification dismisses the notification
     * and restores -1.
     */
    private int notifyId = -1;
    /**
     * Set and read by the action classes through setTimer and getTimer; null until one of them
     * sets it.
     */
    private TaskTimer timer = null;
    private final String magicFileName = "pinLockMagicFile";
    /**
     * magicPin stays empty unless loadMagicFile finds at least two lines, and an empty magic PIN
     * makes computeMaxWait use maxWaitSeconds.
     */
    private String magicPin = "", enteredPin;
    private int magicWaitSeconds = 0;
    /**
     * These Runnable instances are created once and reused: relockTask is both the Unlocked entry
     * action and the action of BACK out of the first new-PIN entry.
     */
    private Runnable relockTask = new PinLockListenerNotifier(this);
    private Runnable resetTask = new PinLockoutTask(this);
    private AppComponent client;
    private TaskQueue notifier;
    private MonotonicTime clock;
    private StateMachine stateMachine;

    // Accessors used by the state machine actions
    static int setNotifyId(PinLockManager manager, int notifyId) { manager.notifyId = notifyId; return notifyId; }
    /**
     * Package-level static accessors let the separate action classes read and change this
     * instance's private state; each setter returns the value it stored.
     */
    static TaskTimer setTimer(PinLockManager manager, TaskTimer timer) { manager.timer = timer; return timer; }
    static void invokeNotifyAllListeners(PinLockManager manager) { manager.notifyAllListeners(); }
    static void invokeNotifyWaitChanged(PinLockManager manager, long waitSeconds) { manager.notifyWaitChanged(waitSeconds); }
    static void invokeStorePin(PinLockManager manager, String pin) { manager.storePin(pin); }
    static void invokeSetWaiting(PinLockManager manager, boolean notWaiting) { manager.setWaiting(notWaiting); }
    static long readFailedAttempts(PinLockManager manager) { return manager.loadFailedAttempts(); }
    static String setEnteredPin(PinLockManager manager, String enteredPin) { manager.enteredPin = enteredPin; return enteredPin; }
    static void invokeSaveFailedAttempts(PinLockManager manager, long attempts) { manager.saveFailedAttempts(attempts); }
    static long invokeComputeRemainingDelay(PinLockManager manager) { return manager.computeRemainingDelay(); }
    static String setMessageTitle(PinLockManager manager, String messageTitle) { manager.messageTitle = messageTitle; return messageTitle; }
    static Signal getWaitedEnoughAction(PinLockManager manager) { return manager.waitedEnoughAction; }
    static String setMessageBody(PinLockManager manager, String messageBody) { manager.messageBody = messageBody; return messageBody; }
    static StateMachine getStateMachine(PinLockManager manager) { return manager.stateMachine; }
    static String setLastPin(PinLockManager manager, String previousPin) { manager.previousPin = previousPin; return previousPin; }
    static void invokeCancelNotification(PinLockManager manager) { manager.cancelNotification(); }
    static void invokeRefreshInteractiveViews(PinLockManager manager) { manager.refreshInteractiveViews(); }
    static void invokeClearMagicFile(PinLockManager manager) { manager.clearMagicFile(); }
    static void invokeResetData(PinLockManager manager) { manager.resetData(); }
    static TaskQueue getNotifier(PinLockManager manager) { return manager.notifier; }
    static int getNotifyId(PinLockManager manager) { return manager.notifyId; }
    static Runnable getResetTask(PinLockManager manager) { return manager.resetTask; }
    static AppComponent getClient(PinLockManager manager) { return manager.client; }
    static void invokeNotifyLockChanged(PinLockManager manager) { manager.notifyLockChanged(); }
    static TaskTimer getTimer(PinLockManager manager) { return manager.timer; }
    static String invokeReadStoredPin(PinLockManager manager) { return manager.readStoredPin(); }
    static String readEnteredPin(PinLockManager manager) { return manager.enteredPin; }
    static Signal getPinCorrectAction(PinLockManager manager) { return manager.pinCorrectAction; }
    static Signal getWrongPinAction(PinLockManager manager) { return manager.wrongPinAction; }
    static String getLastPin(PinLockManager manager) { return manager.previousPin; }


    /**
     * Constructor.
     */
    public PinLockManager(AppComponent client) {
        this.client = client;
        notifier = client.getMessenger();
        clock = MonotonicTime.getInstance();
        enteredPin = "";
        stateMachine = new StateMachine(getClass().getName() + "_StateMachine");
        stateMachine.setInitialState(unlockedState);
        // The machine starts in Unlocked before any transition or entry action is bound, so all
        // binding below happens on a running machine.
        stateMachine.start();
        lockableState.addTransition(lockScreenAction, lockedWaitingState, new PinRefreshAction(this));
        bindUnlockedState();
        bindLockedTransitions();
        bindSetNewPinTransitions();
        bindDisablePinTransitions();
        bindChangePinTransitions();
        // Debug builds cut a stored count above 15 back to 15 at start, so the penalty there is at
        // most 2^4 = 16 seconds before the 10-second cap applies.
        if (QnVersion.isDebugBuild() && loadFailedAttempts() > 15) saveFailedAttempts(15);
        // When a PIN is stored at start, a PinFinishAction is queued on the UI thread rather than
        // run inside the constructor.
        if (isEnabled()) client.getUiThread().submit(new PinFinishAction(this));
        loadMagicFile();
    }

	private void loadMagicFile() {
        Vector lines = TextFileUtil.readLines(magicFileName);
        // Fewer than two lines, or no lines read, leave magicPin empty and magicWaitSeconds at 0.
        // Line one is the magic PIN, and line two is parsed by parseMinutesAt with maxWaitSeconds
        // passed along.
        if (lines != null && lines.size() >= 2) {
            magicPin = (String) lines.elementAt(0);
            magicWaitSeconds = TextFileUtil.parseMinutesAt(lines, 1, maxWaitSeconds);
        }
	}
	
	private SettingsStore getSettingsStore() {
        if (settingsStore == null) settingsStore = new SettingsStore(client.getPlatform().getDataStorage(), settingsFileName);
        return settingsStore;
    }
	
    public void addListener(PinTimerListener l) { listeners.addElement(l); }
    public void removeListener(PinTimerListener l) { listeners.removeElement(l); }

    private void notifyWaitChanged(long waitSeconds) {
        PinTimerListener l;
        // Empty loop body: each listener is stored in the body and called in the update clause.
        for (Enumeration e = listeners.elements(); e.hasMoreElements(); l.onWaitChanged(waitSeconds))
            l = (PinTimerListener)e.nextElement();
    }

    private void notifyAllListeners() {
        PinTimerListener l;
        for (Enumeration e = listeners.elements(); e.hasMoreElements(); l.onLockChanged())
            l = (PinTimerListener)e.nextElement();
    }

	private void storePin(String pin) {
        try {
            // A null PIN removes the key, which turns the lock off because isEnabled checks for a
            // stored PIN.
            if (pin == null) getSettingsStore().remove(pinKey);
            else getSettingsStore().put(pinKey, pin);
        }
        catch(IOException e) {
            // A failed write is only printed; the failed-attempt count is still reset below.
            e.printStackTrace();
        }
        // Every store or removal of the PIN clears the failed-attempt count to 0.
        saveFailedAttempts(0);
    }
	
	private String readStoredPin() {
		// Returns null when no PIN is stored.
		return getSettingsStore().getOrDefault(pinKey, null);
	}

    private long loadFailedAttempts() { return getSettingsStore().getLong(failedAttemptsKey, 0); }

    private void saveFailedAttempts(long attempts) { getSettingsStore().putLong(failedAttemptsKey, attempts); }

    public boolean isEnabled() { return readStoredPin() != null; }

    private long loadWaitingStarted() { return getSettingsStore().getLong(waitingStartedKey, 0); }

    private long computeElapsedWait() {
        long waitingStartedSeconds = loadWaitingStarted();
        // A stored 0 means no wait was recorded, which gives 0 elapsed seconds.
        if (waitingStartedSeconds != 0) {
            long currSeconds = clock.elapsedMillis() / 1000;
            // Both values are monotonic-clock seconds: a wait started at 1000 and read at 1030
            // gives 30. If the clock reads lower than the stored start, the start is restamped
            // with the current second and 0 is returned, so the wait starts over.
            if (currSeconds >= waitingStartedSeconds) return currSeconds - waitingStartedSeconds;
            else setWaiting(false);
        }
        return 0;
    }

    private long computeMaxWait() {
        // A non-empty magic PIN that contains the stored PIN selects magicWaitSeconds. For
        // example, a magic line "12345678" with stored PIN "3456" matches, while a stored "9999"
        // falls back to maxWaitSeconds.
        return magicPin != null && (magicPin.length() > 0) && magicPin.indexOf(readStoredPin()) != -1 ? magicWaitSeconds : maxWaitSeconds;
    }

    private long computeRemainingDelay() {
        // Seconds still to wait are the penalty capped by the max wait, minus the elapsed wait.
        // For example, 13 failed attempts give 4, the cap is 512, and 1 second elapsed leaves 3.
        // The result goes below 0 once the elapsed time passes the capped penalty.
        return Math.min(computeLockoutPenalty(), computeMaxWait()) - computeElapsedWait();
    }

    private void setWaiting(boolean notWaiting) {
        // The flag is inverted: true deletes the stored start, and false stores the current
        // monotonic second as the start of a wait.
        if (notWaiting) {
            try {
                getSettingsStore().remove(waitingStartedKey);
            }
            catch(IOException e) {
                // A failed removal is only printed, leaving the old start stored.
                e.printStackTrace();
            }
        }
        else getSettingsStore().putLong(waitingStartedKey, clock.elapsedMillis() / 1000);
    }

    /**
     * Bind Unlocked state and its transitions.
     */
    private void bindUnlockedState() {
        // relockTask runs on every entry into Unlocked, so timer listeners hear of each unlock,
        // set, change or removal that ends there.
        unlockedState.addEntryAction(relockTask);
    }

    /**
     * Determine the number of seconds to wait before allowing the user to try again, based on the number of failed attempts.
     * They get ten tries without penalty, then they wait an exponentially increasing amount of time.
     */
    private long computeLockoutPenalty() {
        long penaltyTime = 0, tries = loadFailedAttempts();
        // Up to 10 failed tries cost nothing. From 11 the penalty is 2 to the power of tries minus
        // 11: 11 tries give 1 second, 12 give 2, and 20 give 512.
        if (tries > 10) {
            int penalty = 1;
            for (long i = tries - 11; i > 0; i--) penalty *= 2;
            penaltyTime = penalty;
        }
        return penaltyTime;
    }

    /**
     * Bind LockedState state and its transitions.
     */
    private void bindLockedTransitions() {
        // Each wrong PIN returns here through wrongPinAction, so the lockout entry action runs
        // again after every failed check; waitedEnoughAction is the only way on to PIN entry.
        lockedWaitingState.addEntryAction(new PinLockoutResetAction(this));
        lockedWaitingState.addTransition(waitedEnoughAction, enteringPinState);
        enteringPinState.addEntryAction(new PinCancelTimerAction(this));
        enteringPinState.addTransition(pinEnteredAction, checkingPinState);
        // BACK while entering a PIN is a self-transition with a dialog action, so the machine
        // stays locked.
        enteringPinState.addTransition(backAction, enteringPinState, new PinShowDialogAction(this));
        checkingPinState.addEntryAction(new PinEmptyCheckAction(this));
        // checkingPinState binds no key signals; it is left only on pinCorrectAction to Unlocked
        // or on wrongPinAction back to waiting.
        checkingPinState.addTransition(pinCorrectAction, unlockedState, new PinResetTimeAction(this));
        checkingPinState.addTransition(wrongPinAction, lockedWaitingState, new FailedAttemptTask(this));
    }

    /**
     * Bind SetNewPin state and its transitions.
     */
    private void bindSetNewPinTransitions() {
        // One ClearPinInputTask instance is shared by the start of new-PIN entry and the retry
        // after a mismatch, so both show the same prompt.
        ClearPinInputTask clearPinInput = new ClearPinInputTask(this);
        ConfirmPinTask confirmPin = new ConfirmPinTask(this);
        unlockedState.addTransition(setNewPinAction, enterNewPinState, clearPinInput);
        enterNewPinState.addTransition(pinEnteredAction, enterNewPinSecondState, confirmPin);
        // BACK from the first entry cancels the whole set-PIN flow and runs relockTask; BACK from
        // the second entry returns to the first without clearing anything.
        enterNewPinState.addTransition(backAction, unlockedState, relockTask);
        enterNewPinSecondState.addTransition(backAction, enterNewPinState);
        enterNewPinSecondState.addTransition(pinEnteredAction, comparePinsState);
        comparePinsState.addEntryAction(new PinMatchAction(this));
        // comparePinsState binds no key signals, so only the two result signals leave it. A match
        // runs PinSetAction on the way to Unlocked; a mismatch runs MessageThenRunAction around
        // the shared clear task and starts over at the first entry.
        comparePinsState.addTransition(pinCorrectAction, unlockedState, new PinSetAction(this));
        comparePinsState.addTransition(wrongPinAction, enterNewPinState, new MessageThenRunAction(this, clearPinInput));
    }

    /**
     * Bind DisablePin state and its transitions.
     */
    private void bindDisablePinTransitions() {
        // The same reset action runs when removal starts and, wrapped in RunThenMessageAction,
        // after a wrong PIN.
        ResetPinStateAction resetPinStateAction = new ResetPinStateAction(this);
        unlockedState.addTransition(disablePinAction, removingPinState, resetPinStateAction);
        removingPinState.addTransition(backAction, unlockedState);
        removingPinState.addTransition(pinEnteredAction, checkRemovePinState);
        checkRemovePinState.addEntryAction(new PinCompareAction(this));
        checkRemovePinState.addTransition(pinCorrectAction, unlockedState, new PinClearMessageAction(this));
        checkRemovePinState.addTransition(wrongPinAction, removingPinState, new RunThenMessageAction(this, resetPinStateAction));
    }

    /**
     * Bind ChangePin state and its transitions.
     */
    private void bindChangePinTransitions() {
        // Three shared actions are used here. resetPinEntry starts the change and follows a wrong
        // old PIN. resetPinRetry follows a correct old PIN, BACK from the second new entry, and a
        // mismatch. resetPinSession runs after the first new entry is saved.
        ResetPinEntryAction resetPinEntry = new ResetPinEntryAction(this);
        ResetPinRetryAction resetPinRetry = new ResetPinRetryAction(this);
        ResetPinSessionAction resetPinSession = new ResetPinSessionAction(this);
        unlockedState.addTransition(changePinAction, askOldPinState, resetPinEntry);
        askOldPinState.addTransition(backAction, unlockedState);
        askOldPinState.addTransition(pinEnteredAction, checkOldPinState);
        checkOldPinState.addEntryAction(new PinVerifyAction(this));
        checkOldPinState.addTransition(wrongPinAction, askOldPinState, new RunThenClearAction(this, resetPinEntry));
        checkOldPinState.addTransition(pinCorrectAction, askNewPinState, resetPinRetry);
        askNewPinState.addTransition(backAction, unlockedState);
        askNewPinState.addTransition(pinEnteredAction, askNewPinAgainState, new SavePinAndRunAction(this, resetPinSession));
        askNewPinAgainState.addTransition(backAction, askNewPinState, resetPinRetry);
        askNewPinAgainState.addTransition(pinEnteredAction, checkNewPinState);
        checkNewPinState.addEntryAction(new PinMatchCheckAction(this));
        checkNewPinState.addTransition(wrongPinAction, askNewPinState, new RunThenMessageAltAction(this, resetPinRetry));
        checkNewPinState.addTransition(pinCorrectAction, unlockedState, new PinSetMessageAction(this));
    }

    private void notifyLockChanged() {
        // Opens the PIN lock screen; each start method calls it after sending its signal, so the
        // screen opens on whatever state the signal reached.
        client.getCallScreen().openPinLock();
    }

    public boolean isLocked() { return stateMachine.isInState(lockedState); }
    public boolean isUnlocked() { return stateMachine.isInState(unlockedState); }
    /**
     * Set, disable and change clear enteredPin before their signal so the first entry starts
     * empty; startLockScreen leaves it as it is.
     */
    public void startSetNewPin() { enteredPin = ""; stateMachine.processSignal(setNewPinAction); notifyLockChanged(); }
    public void startDisablePin() { enteredPin = ""; stateMachine.processSignal(disablePinAction); notifyLockChanged(); }
    public void startChangePin() { enteredPin = ""; stateMachine.processSignal(changePinAction); notifyLockChanged(); }
    public void startLockScreen() { stateMachine.processSignal(lockScreenAction); notifyLockChanged(); }
    public String getEnteredPin() { return enteredPin; }

    public void onKeyPressed(String key) {
        long waitSeconds = 0;
        // DEL removes the last character and does nothing on an empty entry; DEL, ENTER and BACK
        // all report a wait of 0.
        if ("DEL".equals(key)) {
            if (enteredPin.length() > 0) enteredPin = enteredPin.substring(0, enteredPin.length() - 1);
        }
        else if ("ENTER".equals(key)) stateMachine.processSignal(pinEnteredAction);
        else if ("BACK".equals(key)) stateMachine.processSignal(backAction);
        else if (enteredPin.length() < 4) {
            // A key is appended only while fewer than 4 are entered, and only then is 500
            // reported. For example, "123" plus "4" gives "1234" and 500, while a fifth key is
            // dropped and 0 is reported.
            enteredPin += key;
            waitSeconds = 500;
        }
        notifyWaitChanged(waitSeconds);
    }

    public String getMessageTitle() { return messageTitle; }
    public String getMessageBody() { return messageBody; }

    public String getLockoutMessage() {
        long attempts = loadFailedAttempts();
        // Returns null unless at least one failure is stored and the machine is in a locked
        // substate; the second value passed to the format is the fixed 20.
        return attempts != 0 && isLocked() ? LocalizedStrings.formatPinLockWrongAttempts(String.valueOf(attempts), String.valueOf(20)) : null;
    }

    private void refreshInteractiveViews() {
        for (Enumeration e = client.getAuthInfo().elements(); e.hasMoreElements();) {
            ListItem li = (ListItem)e.nextElement();
            // Refreshes the call list for the type of each item returned by getAuthInfo.
            client.getCallList(li.getType()).refresh();
        }
    }

    /**
     * Deletes the stored history of every list, as clearing each list would.
     */
    private void resetData() {
        for (Enumeration e = client.getAuthInfo().elements(); e.hasMoreElements();) {
            AbstractCallList list = client.getCallList(((ListItem)e.nextElement()).getType());
            // Each list's current calls are enqueued on its source's load queue with a null first
            // argument.
            list.callSource.getLoadQueue().enqueueAddAll(null, list.getCalls());
        }
    }

    private void clearMagicFile() {
        // Removes the external app directory through QnFilePath rather than deleting magicFileName
        // by name; magicPin and magicWaitSeconds keep the values loaded at start.
        QnFilePath.getInstance().deleteExternalAppDir();
    }

    private void cancelNotification() {
        // Checks for the -1 sentinel and restores it after dismissing, so a second call does
        // nothing.
        if (notifyId != -1) {
            notifier.dismiss(notifyId);
            notifyId = -1;
        }
    }
}
