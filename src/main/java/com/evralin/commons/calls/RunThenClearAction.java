/*
 * Runs the wrapped action and then shows the wrong-PIN message.
 */
package com.evralin.commons.calls;

import com.evralin.strings.LocalizedStrings;

class RunThenClearAction implements Runnable {

    private final PinLockManager screen;
    private final Runnable action;

    RunThenClearAction(PinLockManager screen, Runnable action) {
        this.screen = screen;
        this.action = action;
    }

    public void run() {
        // The action runs before the message, so the message shows whatever state the action
        // leaves behind.
        action.run();
        PinLockManager.getNotifier(screen).showMessage(LocalizedStrings.getPinLockWrongPin());
    }
}
