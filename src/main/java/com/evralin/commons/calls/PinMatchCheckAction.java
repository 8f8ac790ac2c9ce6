/*
 * Confirms a new PIN by comparing the saved first entry with the current entry and signaling
 * correct or wrong.
 */
package com.evralin.commons.calls;

class PinMatchCheckAction implements Runnable {

    private final PinLockManager screen;

    PinMatchCheckAction(PinLockManager screen) {
        this.screen = screen;
    }

    public void run() {
        // Same comparison as PinMatchAction; the last PIN must be set first.
        if (PinLockManager.getLastPin(screen).equals(PinLockManager.readEnteredPin(screen))) {
            PinLockManager.getStateMachine(screen).processSignal(PinLockManager.getPinCorrectAction(screen));
        } else {
            PinLockManager.getStateMachine(screen).processSignal(PinLockManager.getWrongPinAction(screen));
        }
    }

}
