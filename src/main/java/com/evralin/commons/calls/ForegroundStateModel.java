/*
 * Tracks whether the app counts as foreground: it is foreground while any active item is
 * registered or a background timer is pending, and background otherwise. Each change of that state
 * is passed to the call handler's setForeground and logged. Adding an item can trigger a reconnect
 * when the app was in the background or when the pending background timeout has run out. Every
 * add, remove or timer start resets a restartable timer whose StateUpdateTask runs the state check
 * again, and the timing values can be replaced from stored settings.
 */
package com.evralin.commons.calls;

import com.evralin.utils.Deadline;
import com.evralin.utils.RestartableTimer;
import com.evralin.utils.WeakVector;
import com.evralin.utils.datastorage.TextFileUtil;
import com.evralin.utils.logger.Logger;

import java.util.Vector;

public class ForegroundStateModel {

    /**
     * These values are static and overwritten by loadSettings, so a loaded value applies to every
     * instance; the defaults are 10 s and 5 min.
     */
    private static int DEFAULT_WAIT_MS = 10000;
    private static int BACKGROUND_TIMEOUT_MS = 300000;
    private static final Logger log = Logger.getClassLogger(ForegroundStateModel.class);
    private final String stateKey = "foregroundStateModel";
    /** 0 before the first update, 1 in the foreground, 2 in the background. */
    private int state = 0;
    private WeakVector activeItems = new WeakVector();
    /**
     * Set by startBackgroundTimer and cleared only by addActiveItem; while it is set, the state
     * stays foreground.
     */
    private boolean timerPending = false;
    private Deadline timeoutClock = new Deadline();

    static void runUpdate(ForegroundStateModel task) {
        task.updateState();
    }

    private AppComponent appModel;
    private RestartableTimer scheduler;

    public ForegroundStateModel(AppComponent appModel) {
        this.appModel = appModel;
        this.scheduler = new RestartableTimer(DEFAULT_WAIT_MS);
        this.scheduler.setTask(new StateUpdateTask(this));
        // loadSettings runs after the timer is built, so a loaded wait reaches only instances
        // created later.
        loadSettings();
    }

    public boolean isForeground() {
        return state == 1;
    }

    public void addActiveItem(Object item) {
        ConnectionMonitor connection = appModel.getConnection();
        
        if(connection != null && connection.isEnabled()) {
            boolean timeout = 
                this.timerPending && this.timeoutClock.hasExpired();
            // Example: with the connection enabled, an add after the 5-minute deadline reconnects
            // even though the state is still foreground.
            if (this.state == 2 || timeout) {
                connection.reconnect();
            }
        }

        activeItems.addElement(item);
        // The flag is cleared after the reconnect check, so that check can still see an expired
        // timer.
        timerPending = false;
        updateState();
        scheduler.reset();
    }

    public void removeActiveItem(Object item) {
        // Removing an item does not update the state at once; only the timer task checks it again.
        activeItems.removeElement(item);
        scheduler.reset();
    }

    public void startBackgroundTimer(Object item) {
        timerPending = true;
        timeoutClock.setTimeout(BACKGROUND_TIMEOUT_MS);
        updateState();
        scheduler.reset();
    }

    private void updateState() {
        int newState;
        if (activeItems.isEmpty() && !timerPending) {
            newState = 2;
        }
        else {
            newState = 1;
        }

        // Only real changes are passed on; the first update from state 0 always counts as one.
        if (newState != this.state) {
            this.state = newState;

            CallSession2 session = appModel.getCallHandler();
            // When there is no call handler, only the log records the change.
            if (session != null) {
                session.setForeground(this.state == 1);
            }

            log.debug(
                    "Changing application foreground state to "
                            + (isForeground() ? "foreground" : "background"));
        }
    }


    private void loadSettings() {
        // The first stored value is the wait and the second is the background timeout; each falls
        // back to its current value.
        Vector stateSettings = TextFileUtil.readLines(stateKey);
        if(stateSettings != null) {
            DEFAULT_WAIT_MS = TextFileUtil.parseIntAt(stateSettings, 0, DEFAULT_WAIT_MS);
            BACKGROUND_TIMEOUT_MS = TextFileUtil.parseIntAt(stateSettings, 1, BACKGROUND_TIMEOUT_MS);
        }
    }
}
