package com.evralin.commons.calls;

class PinMatchAction implements Runnable {

    private final PinLockManager screen;

    PinMatchAction(PinLockManager screen) {
        this.screen = screen;
    }

    public void run() {
        // Both branches schedule exactly one action on the state machine instead of running the
        // outcome here.
        if (PinLockManager.getPreviousPin(screen).equals(PinLockManager.getEnteredPin(screen))) {
            PinLockManager.getStateMachine(screen).schedule(PinLockManager.getPinCorrectAction(screen));
        } else {
            PinLockManager.getStateMachine(screen).schedule(PinLockManager.getWrongPinAction(screen));
        }
    }
}
