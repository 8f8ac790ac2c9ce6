/*
 * Clears the lockout count by saving zero failed attempts.
 */
package com.evralin.commons.calls;

class PinResetTimeAction implements Runnable {

    private final PinLockManager screen;

    PinResetTimeAction(PinLockManager screen) {
        this.screen = screen;
    }

    public void run() {
        PinLockManager.invokeSaveFailedAttempts(screen, 0L);    // Reset failed attempts
    }
}
