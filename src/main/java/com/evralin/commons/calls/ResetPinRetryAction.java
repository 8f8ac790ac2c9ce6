package com.evralin.commons.calls;

import com.evralin.strings.LocalizedStrings;

class ResetPinRetryAction implements Runnable {

    private final PinLockManager screen;

    ResetPinRetryAction(PinLockManager screen) {
        this.screen = screen;
    }

    public void run() {
        // Change-pin flow asking for a new pin; input is cleared and the lockscreen timer gets
        // zero wait.
        PinLockManager.setEnteredPin(screen, ""); // Used for input
        PinLockManager.setMessageTitle(screen, LocalizedStrings.getPinLockChangePin());// Used for message to user
        PinLockManager.setMessageBody(screen, LocalizedStrings.getPinLockEnterNewPin());// Used for message details
        PinLockManager.invokeNotifyWaitChanged(screen, 0L);// Used for timer on lockscreen
    }
}
