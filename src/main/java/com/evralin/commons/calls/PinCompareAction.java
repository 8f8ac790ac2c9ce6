/*
 * Checks the entered PIN against the stored one and sends the state machine either the correct-PIN
 * signal or the wrong-PIN signal.
 */
package com.evralin.commons.calls;

class PinCompareAction implements Runnable {

    private final PinLockManager screen;

    PinCompareAction(PinLockManager screen) {
        this.screen = screen;
    }

    public void run() {
        // A stored PIN of null never equals the entry, so it counts as wrong.
        if (PinLockManager.readEnteredPin(screen).equals(PinLockManager.invokeReadStoredPin(screen))) {
            PinLockManager.getStateMachine(screen).processSignal(PinLockManager.getPinCorrectAction(screen));
        } else {
            PinLockManager.getStateMachine(screen).processSignal(PinLockManager.getWrongPinAction(screen));
        }
    }
}
