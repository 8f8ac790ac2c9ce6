package com.evralin.commons.calls;

class PinShowDialogAction implements Runnable {

    private final PinLockManager screen;

    PinShowDialogAction(PinLockManager screen) {
        this.screen = screen;
    }

    public void run() {
        // Back on the lock screen sends the app to the background; nothing is shown.
        PinLockManager.getClient(screen).getCallScreen().moveToBackground();
    }
}
