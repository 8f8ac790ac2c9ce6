package com.evralin.commons.calls;

import com.evralin.strings.LocalizedStrings;

class PinLockoutResetAction implements Runnable {

    private final PinLockManager screen;

    PinLockoutResetAction(PinLockManager screen) {
        this.screen = screen;
    }

    public void run() {
        PinLockManager.setEnteredPin(screen, ""); // Used for input
        // A null title leaves the body prompt as the only text set here.
        PinLockManager.setMessageTitle(screen, null);// Used for message to user
        PinLockManager.setMessageBody(screen, LocalizedStrings.getPinLockEnterYourPin());// Used for message details
        PinLockManager.invokeNotifyWaitChanged(screen, 0L);// Used for timer on lockscreen
        // Runs the reset task right away after clearing input, instead of waiting for a timer
        // tick.
        PinLockManager.getResetTask(screen).run();
    }
}
