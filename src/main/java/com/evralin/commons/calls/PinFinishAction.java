/*
 * Finishes setting the lock by starting the manager's lock screen.
 */
package com.evralin.commons.calls;

class PinFinishAction implements Runnable {

    private final PinLockManager screen;

    PinFinishAction(PinLockManager screen) {
        this.screen = screen;
    }

    public void run() {
        // finished set lock
        screen.startLockScreen();
    }
}
