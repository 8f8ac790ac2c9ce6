/*
 * Saves the current entry as the last PIN before running the wrapped action.
 */
package com.evralin.commons.calls;

class SavePinAndRunAction implements Runnable {

    private final PinLockManager screen;
    private final Runnable action;

    SavePinAndRunAction(PinLockManager screen, Runnable action) {
        this.screen = screen;
        this.action = action;
    }

    public void run() {
        // PinMatchAction and PinSetAction later read this saved value.
        PinLockManager.setLastPin(screen, PinLockManager.readEnteredPin(screen));
        action.run();
    }
}
