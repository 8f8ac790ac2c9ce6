/*
 * Stops a running lockout countdown: cancels the notification, marks the manager as waiting,
 * cancels and clears any timer, and reports zero remaining wait.
 */
package com.evralin.commons.calls;

class PinCancelTimerAction implements Runnable {

    private final PinLockManager screen;

    PinCancelTimerAction(PinLockManager screen) {
        this.screen = screen;
    }

    public void run() {
        PinLockManager.invokeCancelNotification(screen);
        PinLockManager.invokeSetWaiting(screen, true);
        // The timer is cancelled only when one is set and is then cleared, so running this twice
        // is harmless.
        if (PinLockManager.getTimer(screen) != null) {
            PinLockManager.getTimer(screen).cancel();
            PinLockManager.setTimer(screen, null);
        }
        PinLockManager.invokeNotifyWaitChanged(screen, 0L);
    }
}
