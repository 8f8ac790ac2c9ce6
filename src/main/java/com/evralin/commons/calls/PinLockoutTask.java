/*
 * Runs each step of the wrong-PIN lockout, reading the failed-attempt count and the remaining
 * delay from the manager. When the delay has run out it signals that the user has waited enough.
 * If the delay is still running with 20 or more failures, it erases the data and the PIN, restarts
 * the state machine and shows a dialog. Otherwise it shows or updates a countdown warning and
 * schedules itself again through a one-second timer that runs the manager's reset task.
 */
package com.evralin.commons.calls;

import com.evralin.core.commands.CommandListener;
import com.evralin.strings.LocalizedStrings;
import com.evralin.utils.TaskTimer;

class PinLockoutTask implements Runnable {

    private final PinLockManager screen;

    PinLockoutTask(PinLockManager screen) {
        this.screen = screen;
    }

    public void run() {
        long failedAttempts = PinLockManager.readFailedAttempts(screen);
        long remainingTime = PinLockManager.invokeComputeRemainingDelay(screen);

        // The delay test comes first, so the erase branch is reached only while a delay is still
        // running.
        if (remainingTime <= 0) {
            // Delay is over, wait for next attempt
            PinLockManager.getStateMachine(screen).processSignal(PinLockManager.getWaitedEnoughAction(screen));
            PinLockManager.invokeCancelNotification(screen);
        } else if (failedAttempts >= 20) {
            // Full reset
            PinLockManager.invokeResetData(screen);
            // After this the PIN is erased, and the state machine is restarted only after those
            // stores change.
            PinLockManager.invokeClearMagicFile(screen);
            // erase current pin
            PinLockManager.invokeStorePin(screen, (String) null);
            // Restart the state machine
            PinLockManager.getStateMachine(screen).stop();
            PinLockManager.getStateMachine(screen).start();
            PinLockManager.invokeCancelNotification(screen);
            // Tell the user that the data was erased
            PinLockManager.setNotifyId(screen, PinLockManager.getNotifier(screen).enqueueDialog(LocalizedStrings.getInfo(), LocalizedStrings.formatPinLockDataErased(LocalizedStrings.getApplicationName()), LocalizedStrings.getOk(), null, null, null, false, 90));
            PinLockManager.invokeNotifyAllListeners(screen);
        } else {
            // E.g. 5 failures with 30 left fills the text with "5", "20" and "30".
            String msg = LocalizedStrings.formatPinLockWrongPinWarning(String.valueOf(failedAttempts), String.valueOf(20), String.valueOf(remainingTime));
            // An id of -1 means no notification is shown yet, so a new message is enqueued and
            // waiting is turned off; otherwise the existing one is updated in place.
            if (PinLockManager.getNotifyId(screen) != -1) {
                PinLockManager.getNotifier(screen).setPayload(PinLockManager.getNotifyId(screen), msg);
                PinLockManager.getNotifier(screen).dispatch();
            } else {
                PinLockManager.invokeSetWaiting(screen, false);
                PinLockManager.setNotifyId(screen, PinLockManager.getNotifier(screen).enqueueMessage(msg, (CommandListener) null, 90));
            }
            // One-shot timer on the UI thread; PinCancelTimerAction cancels it through getTimer.
            PinLockManager.setTimer(screen, TaskTimer.startNamedOnce(1000, new PinLockoutTimerTask(this), PinLockManager.getClient(screen).getUiThread(), "PinLockTimer"));
        }
    }

    /**
     * Lets PinLockoutTimerTask reach the manager this task was built for.
     */
    static PinLockManager getOuter(PinLockoutTask task) {
        return task.screen;
    }
}
