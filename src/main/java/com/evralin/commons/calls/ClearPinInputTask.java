/*
 * Prepares the PIN pad for a new PIN: it empties the entered digits, shows the set-PIN title and
 * enter-PIN prompt, and reports a zero wait to the timer listeners.
 */
package com.evralin.commons.calls;

import com.evralin.strings.LocalizedStrings;

class ClearPinInputTask implements Runnable {

    private final PinLockManager screen;

    ClearPinInputTask(PinLockManager screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        PinLockManager.setEnteredPin(screen, "");
        PinLockManager.setMessageTitle(screen, LocalizedStrings.getPinLockSetPin());
        PinLockManager.setMessageBody(screen, LocalizedStrings.getPinLockEnterYourPin());
        PinLockManager.invokeNotifyWaitChanged(screen, 0L);
    }
}
