package com.evralin.commons.calls;

class PinEmptyCheckAction implements Runnable {

    private final PinLockManager screen;

    PinEmptyCheckAction(PinLockManager screen) {
        this.screen = screen;
    }

    public void run() {
        String storedPin = PinLockManager.getStoredPin(screen);
        // A null stored pin means none is set; any entry, even empty, then schedules the wrong-pin
        // action.
        if (storedPin != null && storedPin.equals(PinLockManager.getEnteredPin(screen))) {
            PinLockManager.getStateMachine(screen).schedule(PinLockManager.getPinCorrectAction(screen));
        } else {
            PinLockManager.getStateMachine(screen).schedule(PinLockManager.getWrongPinAction(screen));
        }
    }

}
