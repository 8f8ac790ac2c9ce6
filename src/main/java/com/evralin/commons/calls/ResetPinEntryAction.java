package com.evralin.commons.calls;

import com.evralin.strings.LocalizedStrings;

class ResetPinEntryAction implements Runnable {

    private final PinLockManager screen;

    ResetPinEntryAction(PinLockManager screen) {
        this.screen = screen;
    }

    public void run() {
        // Change-pin flow: empty input, the enter-your-pin prompt, and a zero wait for the
        // lockscreen timer.
        PinLockManager.setEnteredPin(screen, ""); // Used for input
        PinLockManager.setMessageTitle(screen, LocalizedStrings.getPinLockChangePin());// Used for message to user
        PinLockManager.setMessageBody(screen, LocalizedStrings.getPinLockEnterYourPin());// Used for message details
        PinLockManager.invokeNotifyWaitChanged(screen, 0L);// Used for timer on lockscreen
    }
}
