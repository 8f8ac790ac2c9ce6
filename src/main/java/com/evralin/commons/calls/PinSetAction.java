/*
 * Stores the saved new PIN as the lock PIN and tells the user it has been set.
 */
package com.evralin.commons.calls;

import com.evralin.strings.LocalizedStrings;

class PinSetAction implements Runnable {

    private final PinLockManager screen;

    PinSetAction(PinLockManager screen) {
        this.screen = screen;
    }

    public void run() {
        // The last PIN comes from SavePinAndRunAction.
        PinLockManager.invokeStorePin(screen, PinLockManager.getLastPin(screen));
        PinLockManager.getNotifier(screen).showMessage(LocalizedStrings.getPinLockPinHasBeenSet());
    }
}
