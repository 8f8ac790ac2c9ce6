/*
 * Runs the wrapped action, then shows the "PIN does not match" message.
 */
package com.evralin.commons.calls;

import com.evralin.strings.LocalizedStrings;

class RunThenMessageAction implements Runnable {

    private final PinLockManager screen;
    private final Runnable action;

    RunThenMessageAction(PinLockManager screen, Runnable action) {
        this.screen = screen;
        this.action = action;
    }

    public void run() {
        // Action first, message after; MessageThenRunAction uses the opposite order.
        action.run();
        PinLockManager.getNotifier(screen).showMessage(LocalizedStrings.getPinLockPinDoesNotMatch());
    }
}
