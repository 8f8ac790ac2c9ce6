/*
 * Saves the last entered PIN as the lock PIN and shows the "PIN has been set" message.
 */
package com.evralin.commons.calls;

import com.evralin.strings.LocalizedStrings;

class PinSetMessageAction implements Runnable {

    private final PinLockManager screen;

    PinSetMessageAction(PinLockManager screen) {
        this.screen = screen;
    }

    public void run() {
        // Store first, then message, so the message follows the change.
        PinLockManager.invokeStorePin(screen, PinLockManager.getLastPin(screen));
        PinLockManager.getNotifier(screen).showMessage(LocalizedStrings.getPinLockPinHasBeenSet());
    }
}
