/*
 * Shows the "PIN does not match" message first and then runs the wrapped action, the reverse of
 * the order in RunThenMessageAction.
 */
package com.evralin.commons.calls;

import com.evralin.strings.LocalizedStrings;

class MessageThenRunAction implements Runnable {

    private final PinLockManager screen;
    private final Runnable action;

    MessageThenRunAction(PinLockManager screen, Runnable action) {
        this.screen = screen;
        this.action = action;
    }

    public void run() {
        // The message is shown before the action, so the action runs after it is shown.
        PinLockManager.getNotifier(screen).showMessage(LocalizedStrings.getPinLockPinDoesNotMatch());
        action.run();
    }
}
