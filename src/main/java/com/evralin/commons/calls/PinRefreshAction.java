/*
 * Asks the PIN lock manager to refresh its interactive views.
 */
package com.evralin.commons.calls;

class PinRefreshAction implements Runnable {

    private final PinLockManager screen;

    PinRefreshAction(PinLockManager screen) {
        this.screen = screen;
    }

    public void run() {
        PinLockManager.invokeRefreshInteractiveViews(screen);
    }
}
