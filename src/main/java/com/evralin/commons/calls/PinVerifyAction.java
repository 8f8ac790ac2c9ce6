/*
 * Checks the entry against the stored PIN and sends the correct-PIN signal or the wrong-PIN signal
 * to the state machine.
 */
package com.evralin.commons.calls;

class PinVerifyAction implements Runnable {

    private final PinLockManager screen;

    PinVerifyAction(PinLockManager screen) {
        this.screen = screen;
    }

    public void run() {
        // A null stored PIN never matches.
        if (PinLockManager.readEnteredPin(screen).equals(PinLockManager.invokeReadStoredPin(screen))) {
            PinLockManager.getStateMachine(screen).processSignal(PinLockManager.getPinCorrectAction(screen));
        } else {
            PinLockManager.getStateMachine(screen).processSignal(PinLockManager.getWrongPinAction(screen));
        }
    }
}
