/*
 * Records one more wrong PIN: it reads the stored failed-attempt count, adds one and saves it
 * back.
 */
package com.evralin.commons.calls;

import com.evralin.strings.LocalizedStrings;

class FailedAttemptTask implements Runnable {

    private final PinLockManager screen;

    FailedAttemptTask(PinLockManager screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        long numTries = PinLockManager.readFailedAttempts(screen) + 1;
        // The wrong-PIN message appears only while the new count is at most 10. A count going from
        // 9 to 10 shows it; one going from 10 to 11 does not, and 11 is where
        // computeLockoutPenalty starts its wait.
        if (numTries < 11) {
            PinLockManager.getNotifier(screen).showMessage(LocalizedStrings.getPinLockWrongPin());
        }
        PinLockManager.invokeSaveFailedAttempts(screen, numTries);
    }
}
