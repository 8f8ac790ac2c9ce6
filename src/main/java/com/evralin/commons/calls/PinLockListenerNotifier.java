/*
 * Runnable that tells every PinLockManager timer listener the lock changed; it runs on entering
 * Unlocked and when leaving new-PIN entry with BACK.
 */
package com.evralin.commons.calls;

class PinLockListenerNotifier implements Runnable {

    private final PinLockManager screen;

    PinLockListenerNotifier(PinLockManager screen) {
        this.screen = screen;
    }

    @Override
    public void run() { PinLockManager.invokeNotifyAllListeners(screen); }
}
