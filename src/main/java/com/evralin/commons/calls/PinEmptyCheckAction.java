/*
 * Accepts the entry only when a stored PIN exists and equals it; a missing stored PIN always
 * yields the wrong-PIN signal.
 */
package com.evralin.commons.calls;

class PinEmptyCheckAction implements Runnable {

    private final PinLockManager screen;

    PinEmptyCheckAction(PinLockManager screen) {
        this.screen = screen;
    }

    public void run() {
        String storedPin = PinLockManager.invokeReadStoredPin(screen);
        // The null check comes first, so equals is called only on a real stored PIN.
        if (storedPin != null && storedPin.equals(PinLockManager.readEnteredPin(screen))) {
            PinLockManager.getStateMachine(screen).processSignal(PinLockManager.getPinCorrectAction(screen));
        } else {
            PinLockManager.getStateMachine(screen).processSignal(PinLockManager.getWrongPinAction(screen));
        }
    }

}
