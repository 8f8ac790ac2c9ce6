package com.evralin.commons.calls;

import com.evralin.strings.Texts;

class PinSetMessageAction implements Runnable {

    private final PinLockManager screen;

    PinSetMessageAction(PinLockManager screen) {
        this.screen = screen;
    }

    public void run() {
        // Same as PinSetAction: saves the previous pin, then confirms it has been set.
        PinLockManager.invokeStorePin(screen, PinLockManager.getPreviousPin(screen));
        PinLockManager.getNotifier(screen).show(Texts.getPinLockPinHasBeenSet());
    }
}
