/*
 * Keeps the first entry of a new PIN as the last PIN for a later comparison, then empties the
 * entry, asks for it again and reports a zero wait.
 */
package com.evralin.commons.calls;

import com.evralin.strings.LocalizedStrings;

class ConfirmPinTask implements Runnable {

    private final PinLockManager screen;

    ConfirmPinTask(PinLockManager screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        PinLockManager.setLastPin(screen, PinLockManager.readEnteredPin(screen));
        PinLockManager.setEnteredPin(screen, "");
        PinLockManager.setMessageBody(screen, LocalizedStrings.getPinLockReEnterPin());
        PinLockManager.invokeNotifyWaitChanged(screen, 0L);
    }
}
