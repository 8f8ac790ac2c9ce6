package com.evralin.commons.calls;

class PinShowDialogAction implements Runnable {

    private final PinLockManager screen;

    PinShowDialogAction(PinLockManager screen) {
        this.screen = screen;
    }

    public void run() {
        // Only resets the client's call screen; shows nothing itself.
        PinLockManager.getClient(screen).getCallScreen().reset();
    }
}
