/*
 * Starts the PIN lock screen after INACTIVITY_TIMEOUT without interaction, using one Handler and
 * one Runnable. onResume schedules the timeout and onPause cancels it. Each interaction passes
 * through onUserActivity, which only cancels, so restartInactivityTimer must be called to schedule
 * it again. When the task fires, onInactivityTimeout asks the app's PinLockManager to show the
 * lock screen, provided it exists and is enabled.
 */
package com.evralin.commons;

import android.os.Handler;

import com.evralin.commons.calls.PinLockManager;

/**
 * Activity that locks the app behind the PIN screen after a spell without user interaction. The
 * inactivity timer runs while the activity is in the foreground; subclasses decide when user
 * activity restarts it.
 */
public abstract class LockableActivity extends BaseActivity {

    /** Inactivity after which the lock screen is started, in milliseconds. */
    private static final long INACTIVITY_TIMEOUT = 60000;

    private final Handler inactivityHandler = new Handler();

    private final Runnable inactivityTask = new Runnable() {
        @Override
        public void run() {
            onInactivityTimeout();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        restartInactivityTimer();
    }

    @Override
    protected void onPause() {
        // Cancelled before super.onPause, so the timeout cannot fire while the activity is in the
        // background.
        inactivityHandler.removeCallbacks(inactivityTask);
        super.onPause();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        onUserActivity();
    }

    /**
     * Called on every touch, key or trackball interaction with this activity.
     */
    public void onUserActivity() {
        inactivityHandler.removeCallbacks(inactivityTask);
    }

    /**
     * Starts the inactivity timer afresh; a pending timeout is dropped.
     */
    protected void restartInactivityTimer() {
        // Removing first keeps at most one timeout pending, so repeated restarts never stack lock
        // screens.
        inactivityHandler.removeCallbacks(inactivityTask);
        inactivityHandler.postDelayed(inactivityTask, INACTIVITY_TIMEOUT);
    }

    /**
     * Starts the lock screen when the PIN lock is enabled.
     */
    public void onInactivityTimeout() {
        PinLockManager lockState = app.getLockState();
        if (lockState != null && lockState.isEnabled()) {
            lockState.startLockScreen();
        }
    }
}
