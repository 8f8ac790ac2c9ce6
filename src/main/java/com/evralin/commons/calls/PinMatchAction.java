/*
 * Compares the saved first PIN entry with the current one and sends the correct-PIN signal or the
 * wrong-PIN signal.
 */
package com.evralin.commons.calls;

class PinMatchAction implements Runnable {

    private final PinLockManager screen;

    PinMatchAction(PinLockManager screen) {
        this.screen = screen;
    }

    public void run() {
        // getLastPin holds what SavePinAndRunAction copied from the earlier entry.
        if (PinLockManager.getLastPin(screen).equals(PinLockManager.readEnteredPin(screen))) {
            PinLockManager.getStateMachine(screen).processSignal(PinLockManager.getPinCorrectAction(screen));
        } else {
            PinLockManager.getStateMachine(screen).processSignal(PinLockManager.getWrongPinAction(screen));
        }
    }
}
