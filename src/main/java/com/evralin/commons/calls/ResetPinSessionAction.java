package com.evralin.commons.calls;

import com.evralin.strings.LocalizedStrings;

class ResetPinSessionAction implements Runnable {

    private final PinLockManager screen;

    ResetPinSessionAction(PinLockManager screen) {
        this.screen = screen;
    }

    public void run() {
        // Like the new-pin step but with the re-enter prompt; input cleared, lockscreen timer
        // given zero wait.
        PinLockManager.setEnteredPin(screen, ""); // Used for input
        PinLockManager.setMessageTitle(screen, LocalizedStrings.getPinLockChangePin());// Used for message to user
        PinLockManager.setMessageBody(screen, LocalizedStrings.getPinLockReEnterNewPin());// Used for message details
        PinLockManager.invokeNotifyWaitChanged(screen, 0L);// Used for timer on lockscreen
    }
}
