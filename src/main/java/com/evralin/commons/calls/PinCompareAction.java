package com.evralin.commons.calls;

class PinCompareAction implements Runnable {

    private final PinLockManager screen;

    PinCompareAction(PinLockManager screen) {
        this.screen = screen;
    }

    public void run() {
        // Entered pin is the receiver, so a null stored pin counts as wrong rather than throwing.
        if (PinLockManager.getEnteredPin(screen).equals(PinLockManager.getStoredPin(screen))) {
            PinLockManager.getStateMachine(screen).schedule(PinLockManager.getPinCorrectAction(screen));
        } else {
            PinLockManager.getStateMachine(screen).schedule(PinLockManager.getWrongPinAction(screen));
        }
    }
}
