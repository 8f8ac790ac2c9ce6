/*
 * Runs the wrapped action and then shows "PIN does not match", the same steps as
 * RunThenMessageAction.
 */
package com.evralin.commons.calls;

import com.evralin.strings.LocalizedStrings;

class RunThenMessageAltAction implements Runnable {

    private final PinLockManager screen;
    private final Runnable action;

    RunThenMessageAltAction(PinLockManager screen, Runnable action) {
        this.screen = screen;
        this.action = action;
    }

    public void run() {
        // Order matters: the message follows whatever the action changed.
        action.run();
        PinLockManager.getNotifier(screen).showMessage(LocalizedStrings.getPinLockPinDoesNotMatch());
    }
}
