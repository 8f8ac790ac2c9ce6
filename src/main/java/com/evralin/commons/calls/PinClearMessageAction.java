/*
 * Disables the PIN lock by storing a null PIN, then tells the user the lock is disabled.
 */
package com.evralin.commons.calls;

import com.evralin.strings.LocalizedStrings;

class PinClearMessageAction implements Runnable {

    private final PinLockManager screen;

    PinClearMessageAction(PinLockManager screen) {
        this.screen = screen;
    }

    public void run() {
        PinLockManager.invokeStorePin(screen, (String) null);
        PinLockManager.getNotifier(screen).showMessage(LocalizedStrings.getPinLockPinHasBeenDisabled());
    }
}
