package com.evralin.commons.calls;

class PinMatchCheckAction implements Runnable {

    private final PinLockManager screen;

    PinMatchCheckAction(PinLockManager screen) {
        this.screen = screen;
    }

    public void run() {
        // Same check as PinMatchAction: previous against entered pin, outcome scheduled rather
        // than run directly.
        if (PinLockManager.getPreviousPin(screen).equals(PinLockManager.getEnteredPin(screen))) {
            PinLockManager.getStateMachine(screen).schedule(PinLockManager.getPinCorrectAction(screen));
        } else {
            PinLockManager.getStateMachine(screen).schedule(PinLockManager.getWrongPinAction(screen));
        }
    }

}
