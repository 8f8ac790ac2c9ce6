package com.evralin.commons.calls;

import com.evralin.strings.LocalizedStrings;

class ResetPinStateAction implements Runnable {

    private final PinLockManager screen;

    ResetPinStateAction(PinLockManager screen) {
        this.screen = screen;
    }

    public void run() {
        // Resets entry for the disable flow: empty input, disable prompts, and a zero wait for the
        // lockscreen timer.
        PinLockManager.setEnteredPin(screen, "");// Used for input
        PinLockManager.setMessageTitle(screen, LocalizedStrings.getPinLockDisable());// Used for message to user
        PinLockManager.setMessageBody(screen, LocalizedStrings.getPinLockEnterYourPin());// Used for message details
        PinLockManager.invokeNotifyWaitChanged(screen, 0L);// Used for timer on lockscreen
    }
}
